/*
 * Checks that StoryCreateActivity shows its native ad area while a network is active and hides it
 * when none is.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    private int nativeAdAreaVisibility() {
        // A new activity is built on each call, so its visibility reflects the network state at
        // its creation.
        return Robolectric.buildActivity(StoryCreateActivity.class).setup().get().findViewById(R.id.ntv).getVisibility();
    }

    @Test
    public void nativeAdAreaShowsOnlineAndIsGoneOffline() {
        assertEquals(View.VISIBLE, nativeAdAreaVisibility());

        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        // Removing the active network before building a fresh activity makes that activity's
        // creation see no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals(View.GONE, nativeAdAreaVisibility());
    }
}
