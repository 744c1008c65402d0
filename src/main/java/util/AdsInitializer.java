/*
 * Receives the ads SDK's initialisation result from LayoutUtils.initAds and only logs it; the
 * status passed in is not read.
 */
package util;

import android.util.Log;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** The listener that the ads SDK's initialisation reports to. */
public class AdsInitializer implements OnInitializationCompleteListener {

    @Override
    public void onInitializationComplete(InitializationStatus status) {
        Log.d("AdsInitializer", "ads initialised");
    }
}
