// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {

    private MobileAds() {
    }

    /** There is nothing to set up: the listener hears at once that initialisation is complete. */
    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // Runs synchronously; the SDK calls back only after initialising.
        listener.onInitializationComplete(new InitializationStatus());
    }
}
