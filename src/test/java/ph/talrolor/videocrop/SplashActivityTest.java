/*
 * Checks the splash screen's start button under Robolectric. Its progress fills to 100 on the main
 * looper. A click opens the home screen when storage permission is held. When it is not, the click
 * shows an info dialog whose positive button asks for permission. Robolectric records permission
 * requests without answering them, so the denial tests feed results to onRequestPermissionsResult
 * themselves. They expect only the permission message as a toast, with the splash left open.
 */
package ph.talrolor.videocrop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import ph.talrolor.videocrop.animbutton.CircularProgressButton;
import util.LayoutUtils;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private SplashActivity start() {
        return Robolectric.buildActivity(SplashActivity.class).setup().get();
    }

    @Test
    public void startsWithItsButtonCountingToOneHundred() {
        SplashActivity splash = start();
        CircularProgressButton button = splash.findViewById(R.id.circularButton1);
        assertEquals("Start", button.getText().toString());
        // The test expects the progress to reach 100 within four seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(100, button.getProgress());
    }

    @Test
    public void grantedPermissionsSetUpStorageAndOpenHome() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity starts, so the click finds the permission held and takes the
        // home path.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        SplashActivity splash = start();
        // Cleared after start so the directory check below can only pass if the click itself sets
        // it. As a static field, it may otherwise hold a value from earlier work.
        LayoutUtils.outputDir = null;

        splash.findViewById(R.id.circularButton1).performClick();

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertTrue(LayoutUtils.outputDir.isDirectory());
    }

    @Test
    public void missingPermissionsAreExplainedThenADenialOnlyShowsTheMessage() {
        SplashActivity splash = start();
        splash.findViewById(R.id.circularButton1).performClick();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Info", shadowOf(dialog).getTitle().toString());
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        assertTrue(message.contains("Warning") && message.contains(splash.permissionMessage));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling lets the dialog's click make the permission request before it is read back.
        shadowOf(Looper.getMainLooper()).idle();
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        // Robolectric records the request but never answers it, so the test sends a denial itself
        // with the same request code and permission names.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_DENIED});

        assertEquals(splash.permissionMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
        // The only screen started is the system's permission prompt.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void aCancelledPromptCountsAsADenial() {
        SplashActivity splash = start();
        splash.findViewById(R.id.circularButton1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Empty arrays are what Android delivers when the prompt is interrupted, and the app must
        // treat them like a denial.
        splash.onRequestPermissionsResult(shadowOf(splash).getLastRequestedPermission().requestCode, new String[0], new int[0]);

        assertEquals(splash.permissionMessage, ShadowToast.getTextOfLatestToast());
        assertFalse(splash.isFinishing());
    }
}
