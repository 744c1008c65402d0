// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** widthDp wide, a banner's 50 dp high. */
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int widthDp) {
        // Fixed here; the SDK derives the height from the device.
        return new AdSize(widthDp, 50);
    }
}
