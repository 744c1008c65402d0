// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): only what the app calls; no ad ever arrives.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdView extends BaseAdView {

    public AdView(Context context) {
        super(context);
    }
}
