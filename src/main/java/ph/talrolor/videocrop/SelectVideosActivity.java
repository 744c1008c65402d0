/*
 * Shows the device's videos in a sectioned grid, with an adaptive banner ad and a native ad around
 * it. onCreate builds the ads, starts a VideoLoader, then wires a grid RecyclerView to a
 * VideoSectionAdapter. When loading ends, onVideosLoaded copies the loaded titles and video map
 * into the section fields of that VideoIndex, sorts the map's keys by file name and hands both to
 * the adapter. Back, by key or by the on-screen button, leads to HomeScreen.
 */
package ph.talrolor.videocrop;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import e.BaseActivity;

import app.gallery.VideoSectionAdapter;

import v4.VideoIndex;
import v4.VideoLoader;
import v4.VideoPickListener;

import util.LayoutUtils;

public class SelectVideosActivity extends BaseActivity implements
        VideoPickListener, View.OnClickListener {

    VideoLoader videoLoader;

    VideoSectionAdapter adapter;

    /**
     * Keys of the section video map, sorted by file name; rebuilt on every load and given to the
     * adapter as its order.
     */
    ArrayList<String> paths;

    VideoIndex selection;

    Button backButton;

    private AdSize computeAdSize() {
        Display display =   getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp, truncating: 1080 px at density 2.75 gives
        // 392 dp, the width the anchored adaptive banner is sized for.
        int adWidth = (int) (widthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    private void loadBannerAd() {
        LinearLayout adContainerView = findViewById(R.id.adaptiveBanner);
        // The view is made in code, not taken from the layout, so its unit id and size are set
        // here; both are in place before loadAd is called.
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

    /**
     * Kept as a field so the click listener in onCreate can reuse this loader to request another
     * ad.
     */
    AdLoader nativeAdLoader;

    @Override
    public void onVideosLoaded(VideoIndex selection) {

        // From here the parameter and the field are one object, so the steps below copy its title
        // list and video map into its own section list and section map, replacing what they held.
        this.selection = selection;

        if (selection.getSectionTitles() != null) {
            this.selection.getSectionTitles().clear();
        }

        this.selection.getSectionTitles().addAll(selection.getTitles());

        if (this.selection.getSectionVideoMap() != null) {
            this.selection.getSectionVideoMap().clear();
        }

        this.selection.getSectionVideoMap().putAll(selection.getVideoMap());

        paths = new ArrayList<>();

        paths.addAll(selection.getSectionVideoMap().keySet());

        // Sort by file name (the part after the last '/')
       Collections.sort(  paths, new Comparator<String>() {
           @Override
           public int compare(String o1, String o2) {

               // When both paths have a '/' after index 0, only the file names are compared,
               // ignoring case. For example, "/a/b.mp4" vs "/c/A.mp4" compares "b.mp4" with
               // "A.mp4". A path without one sorts after those that have one.
               if (o2.lastIndexOf('/')>0 && o1.lastIndexOf('/')>0)
               return o1.substring(o1.lastIndexOf('/')+1).compareToIgnoreCase(o2
                       .substring(o2.lastIndexOf('/')+1));

               // Reached when at most one of the two has a '/' past index 0; "/a.mp4", whose only
               // '/' is at index 0, counts as having none. For "/x.mp4" vs "/d/y.mp4",
               // Boolean.compare(true, false) returns 1, so "/x.mp4" goes last. Two paths without
               // one compare equal and keep their order, as Collections.sort is stable.
               return Boolean.compare(o2.lastIndexOf('/')>0, o1.lastIndexOf('/')>0);
           }
       });

        // Passes the map, the sorted keys and the index to the adapter built in onCreate, then
        // calls refresh.
        adapter.setData( selection.getSectionVideoMap(), paths, selection);
        adapter.refresh();

    }

    @Override
    public void onBackPressed() {
        // After the default handling closes this screen, HomeScreen is started as a new activity,
        // so Back from here leads there.
        super.onBackPressed();

        startActivity(new Intent(getApplicationContext(),HomeScreen.class));
        finish();
    }

    @Override
    public void onClick(View view) {

        if (view==backButton)
        {
            onBackPressed();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_video);


        loadBannerAd();

        videoLoader = new VideoLoader(this);
        videoLoader.loadVideos(this);

        View adLayout = findViewById(R.id.ntv);
                   NativeAdView adView = (NativeAdView)adLayout;

        // With a network, a native ad already cached in LayoutUtils is shown at once; otherwise
        // one is requested and the view is made visible only when it arrives. Without a network
        // the ad area is hidden.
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
                       LayoutUtils.populateNativeAd(SelectVideosActivity.this,nativeAd, adView);
                   }
               })
                       .withAdListener(new AdListener() {

                           @Override
                           public void onAdClicked() {
                               super.onAdClicked();
                               // Each click on the native ad requests a fresh one from the same
                               // loader, whose load listener then fills the view again.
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


        backButton = findViewById(R.id.btnBack);
        backButton.setOnClickListener(this);

        RecyclerView mRecyclerView = findViewById(R.id.list);
        mRecyclerView.setHasFixedSize(true);
        adapter = new VideoSectionAdapter(this);

        GridLayoutManager gd = new GridLayoutManager(this, getResources().getInteger(R.integer.grid_span));
        mRecyclerView.setLayoutManager(gd);

        adapter.attachLayoutManager(gd);

        mRecyclerView.setAdapter(adapter);

    }

}
