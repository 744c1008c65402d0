/*
 * Runs the ffmpeg command prepared in LayoutUtils, shows its progress as a percentage, then
 * publishes and opens the result. It reads shared state from LayoutUtils: ffmpegCommand,
 * durationSeconds, outputUri and outputPath must be filled before this screen starts. The flow
 * goes onCreate, runFfmpegConversion, then on finish PublishVideoTask, whose onPostExecute
 * schedules navigateRunnable two seconds later to open VideoViewActivity; a failure returns to
 * HomeScreen instead. Back is blocked throughout.
 */
package ph.talrolor.videocrop;

import android.content.ContentValues;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.wang.avi.AVLoadingIndicatorView;

import io.microshow.rxffmpeg.RxFFmpegInvoke;
import io.microshow.rxffmpeg.RxFFmpegSubscriber;

import java.io.File;

import e.BaseActivity;

import util.FileUtils;
import util.LayoutUtils;

public class StoryCreateActivity extends BaseActivity {

    AVLoadingIndicatorView primaryLoader, secondaryLoader;

    Handler handler = new Handler();
    /**
     * Clears any still-pending post of itself, then opens the viewer with the output URI as a
     * string under the "videopath" extra and closes this screen.
     */
    Runnable navigateRunnable = () -> {
        handler.removeCallbacks(StoryCreateActivity.this.navigateRunnable);
        Intent i = new Intent(StoryCreateActivity.this, VideoViewActivity.class);

        i.putExtra("videopath",LayoutUtils.outputUri.toString());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        startActivity(i);
        finish();
    };

    /**
     * No call to super, so Back never leaves this screen; it only shows a waiting toast.
     */
    @Override
    public void onBackPressed() {
        Toast.makeText(getApplicationContext(),"Wait until your video will be complete",Toast.LENGTH_SHORT).show();
    }

    private void runFfmpegConversion() {

        try {

            RxFFmpegInvoke.getInstance().runCommandRxJava(LayoutUtils.ffmpegCommand).subscribe(new RxFFmpegSubscriber() {

                @Override
                public void onFinish() {

                    // The command is cleared once used, so a later run needs a new one set in
                    // LayoutUtils.
                    if (LayoutUtils.ffmpegCommand != null)
                        LayoutUtils.ffmpegCommand = null;

                    new PublishVideoTask().execute();

                }

                @Override
                public void onProgress(int progress, long progressTime) {

                    Log.d("progress", String.valueOf(progress));

                    // progressTime / 1000 is whole-number division done before the double. On the
                    // next line the cast binds to d before the multiply. For example, progressTime
                    // 15,000,000 and durationSeconds 30 give d = 15000, rtime = 1,500,000, and
                    // 1,500,000 / 30,000 = 50, shown as "50 %".
                    double d = (progressTime / 1000);

                    int rtime = (int) d * 100;

                    // A durationSeconds of 0 throws ArithmeticException here; the empty catch
                    // swallows it and the text stays as it was.
                    try {
                        int timeProgress = rtime / (LayoutUtils.durationSeconds * 1000);

                        TextView progressTextView = findViewById(R.id.txtP);
                        progressTextView.setText(timeProgress + " %");

                    } catch (Exception e) {

                    }

                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onError(String message) {

                    // As when the library can't run: say so and go back to HomeScreen, since Back
                    // is blocked here.
                    Toast.makeText(StoryCreateActivity.this,"Your video could not be created!",Toast.LENGTH_LONG).show();
                    startActivity(new Intent(StoryCreateActivity.this,HomeScreen.class));
                    finish();
                }
            });



        } catch (UnsatisfiedLinkError | NoClassDefFoundError | Exception err) {

            // Covers failures thrown while getting the library instance or starting the command,
            // such as a native library that can't be loaded; the outcome matches onError.
            Toast.makeText(this,"Your Device Not Supported Internal Library!\nWe apologize this incontinence!",Toast.LENGTH_LONG).show();
            startActivity(new Intent(StoryCreateActivity.this,HomeScreen.class));
            finish();
        }
    }

    /**
     * A field so the click listener in onCreate can reuse this loader for another request.
     */
    AdLoader nativeAdLoader;

    private AdSize computeAdSize() {
        Display display =   getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Width in dp, truncated: 720 px at density 2.0 gives 360.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        LinearLayout adContainerView = findViewById(R.id.adaptiveBanner);
        BaseAdView adView =
                new AdView(this);
        adView.setAdUnitId(getString(R.string.bid));

        adContainerView.addView(adView);
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = computeAdSize();

        adView.setAdSize(adSize);

        adView.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_story_create);

        primaryLoader = findViewById(R.id.avi1);
        secondaryLoader = findViewById(R.id.avi);

        loadBannerAd();

        View adLayout = findViewById(R.id.ntv);
                   NativeAdView adView = (NativeAdView)adLayout;

        // Native ad handling: a cached LayoutUtils ad is shown at once, else one is loaded and
        // shown when it arrives, and each click requests another.
        if (LayoutUtils.isNetworkAvailable(this)) {

            NativeAd mNativeAd = LayoutUtils.cachedNativeAd;

            if (mNativeAd != null) {
                LayoutUtils.populateNativeAd(this,mNativeAd, adView);
                adLayout.setVisibility(View.VISIBLE);
            }
            else {

                AdLoader.Builder builder = new AdLoader.Builder(this, getResources().getString(R.string.nid));
                nativeAdLoader = builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        adLayout.setVisibility(View.VISIBLE);
                        LayoutUtils.populateNativeAd(StoryCreateActivity.this,nativeAd, adView);
                    }
                })
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                nativeAdLoader.loadAd(new AdRequest.Builder().build());
                            }
                        })
                        .build();

                nativeAdLoader.loadAd(new AdRequest.Builder().build());
            }

            LayoutUtils.initAds(this);
        }
        else
        {
            adLayout.setVisibility(View.GONE);
        }

        // A second network check: with a network it makes the ad area visible at once, overriding
        // the branch above, and shows the secondary loading indicator; without one it shows the
        // primary indicator instead.
        if (LayoutUtils.isNetworkAvailable(this)) {

            adLayout.setVisibility(View.VISIBLE);

            primaryLoader.setVisibility(View.GONE);
            secondaryLoader.setVisibility(View.VISIBLE);
        } else {

            adLayout.setVisibility(View.GONE);

            primaryLoader.setVisibility(View.VISIBLE);
            secondaryLoader.setVisibility(View.GONE);
        }

        try {

            runFfmpegConversion();

        } catch (UnsatisfiedLinkError err) {

            Toast.makeText(this,"Library Not Supported With Your Device!",Toast.LENGTH_SHORT).show();
            onBackPressed();
        }
    }

    /**
     * Publishes the encoded file. On API 29 and above, doInBackground copies the output into
     * MediaStore off the main thread, and onPostExecute, on the main thread, sets IS_PENDING to 0
     * on outputUri so the entry becomes visible to other apps. Below that, the file at outputPath
     * is scanned as video/mp4 instead.
     */
    class PublishVideoTask extends AsyncTask<Void, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Void... params) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                FileUtils.copyToMediaStore(StoryCreateActivity.this, LayoutUtils.outputUri);
            }
            return true;
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {
            super.onPostExecute(aBoolean);

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Video.Media.IS_PENDING, 0);
                getContentResolver().update(LayoutUtils.outputUri, values, null, null);
            } else {
                LayoutUtils.scanFile(StoryCreateActivity.this, new File(LayoutUtils.outputPath), "video/mp4");
                Log.d("Utils.outputPath",LayoutUtils.outputPath);
            }

            // Opens the viewer two seconds after publishing, through the handler field that
            // navigateRunnable also clears of its own pending posts.
            handler.postDelayed(navigateRunnable,2000);

        }
    }

}
