// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.nativead.NativeAd;

public final class AdLoader {

    private AdLoader() {
    }

    /** Asks nothing of anyone: no native ad reaches the listener. */
    public void loadAd(AdRequest request) {
    }

    public static final class Builder {

        /**
         * Context and ad unit ID are dropped; the SDK builder keeps them for loading.
         */
        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader();
        }
    }
}
