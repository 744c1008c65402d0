// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClicked() {
    }
}
