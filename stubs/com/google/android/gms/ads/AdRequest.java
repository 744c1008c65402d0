// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
