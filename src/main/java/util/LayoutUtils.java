/*
 * Static fields carry the picked video, the output's path and uri, the ffmpeg arguments and the
 * cropped length from the screen that writes them to a later screen that reads them. They live as
 * long as the process, and the order in which screens run decides whether they are set. The class
 * also reads display metrics lazily, loads one native ad ahead of time, and registers a finished
 * video by the media store route the device's API level allows.
 */
package util;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Resources;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;

import ph.talrolor.videocrop.R;

/**
 * State that the screens hand on to each other (the picked video, the output, the ffmpeg
 * command), and the display, ads and media store helpers they share.
 */
public class LayoutUtils {

    /** A path that MediaMetadataRetriever and ffmpeg can open, of the video being cropped. */
    public static String videoPath;
    /** The folder of the videos the app makes. */
    public static File outputDir;
    /**
     * The output file's path; copyToMediaStore reads it.
     */
    public static String outputPath;
    /** The media store entry (API 29 and up) or the file (below) of the output. */
    public static Uri outputUri;
    /** ffmpeg's arguments, without the program's name. */
    public static String[] ffmpegCommand;
    /** The length of the cropped range, in seconds. */
    public static int durationSeconds;
    /**
     * Null until the loader's callback delivers an ad; each later ad replaces the one before.
     */
    public static NativeAd cachedNativeAd;

    /**
     * A private copy of the system metrics, so it keeps its old values until initDisplay runs
     * again.
     */
    private static DisplayMetrics displayMetrics;

    /** Reads the display's size and density again, e.g. after a rotation. */
    public static void initDisplay() {
        displayMetrics = new DisplayMetrics();
        displayMetrics.setTo(Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        if (displayMetrics == null) {
            initDisplay();
        }
        return displayMetrics.widthPixels;
    }

    public static int dpToPx(int dp) {
        if (displayMetrics == null) {
            initDisplay();
        }
        // Example: 10 dp at density 2.75 is 27.5, rounded to 28 pixels.
        return Math.round(dp * displayMetrics.density);
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no default network this is null, which counts as offline.
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    /** Initialises the ads SDK and, when online, asks for a native ad to keep in cachedNativeAd. */
    public static void initAds(Context context) {
        MobileAds.initialize(context, new AdsInitializer());
        // Offline, no ad is requested, so cachedNativeAd keeps whatever it already held.
        if (isNetworkAvailable(context)) {
            new AdLoader.Builder(context, context.getString(R.string.nid))
                    .forNativeAd(nativeAd -> cachedNativeAd = nativeAd)
                    .build()
                    .loadAd(new AdRequest.Builder().build());
        }
    }

    public static void populateNativeAd(Activity activity, NativeAd nativeAd, NativeAdView adView) {
        TextView headline = new TextView(activity);
        headline.setText(nativeAd.getHeadline());
        // The view is cleared first so repeated calls show one headline. setNativeAd comes last,
        // after the headline view has been registered.
        adView.removeAllViews();
        adView.addView(headline);
        adView.setHeadlineView(headline);
        adView.setNativeAd(nativeAd);
    }

    /** API 29 and up: adds a pending media store entry under Movies for file, kept in outputUri. */
    public static void saveToGallery(Context context, File file, String mime) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, mime);
        values.put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_MOVIES);
        // IS_PENDING 1 keeps the entry hidden from other apps while its bytes are written. insert
        // gives null on failure, which leaves outputUri null.
        values.put(MediaStore.Video.Media.IS_PENDING, 1);
        outputUri = context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /** Below API 29: hands file to the media scanner; outputUri points at the file. */
    public static void scanFile(Context context, File file, String mime) {
        // The scan runs in the background with no callback, so the file may reach the gallery
        // after this returns.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, new String[]{mime}, null);
        outputUri = Uri.fromFile(file);
    }
}
