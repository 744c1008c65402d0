/*
 * Keeps a single pending request in static fields between requestPermissions and the answer. A
 * second request made before the answer therefore replaces the first one's callback and
 * permissions. Only the permissions that were missing at request time are judged; extra entries in
 * the answer are ignored.
 */
package ph.talrolor.videocrop.permissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks for permissions: granted ones answer at once; otherwise a dialog explains why, then the
 * system asks the user, and its answer (through BaseActivity.onRequestPermissionsResult) reaches
 * the callback.
 */
public final class PermissionUtils {

    /**
     * Only answers carrying this code are handled; all others pass through untouched.
     */
    static final int REQUEST_CODE = 4242;

    private static ArrayList<String> pendingPermissions;
    private static PermissionCallback pendingCallback;

    private PermissionUtils() {
    }

    /** The title and message of the explaining dialog, set in a chain. */
    public static class DialogBuilder {
        String title;
        String message;

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            this.message = message;
            return this;
        }
    }

    public static void requestPermissions(final Activity activity, String[] permissions, String message,
                                          DialogBuilder dialog, PermissionCallback callback) {
        final ArrayList<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.onPermissionGranted();
            return;
        }
        pendingPermissions = missing;
        pendingCallback = callback;
        // The dialog cannot be dismissed, so its OK button, which launches the system prompt for
        // the missing permissions, is the only way on. Its text is the builder's message, a blank
        // line, then message.
        new AlertDialog.Builder(activity)
                .setTitle(dialog.title)
                .setMessage(dialog.message + "\n\n" + message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (d, which) ->
                        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE))
                .show();
    }

    /** A permission the answer leaves out (the prompt was cancelled) counts as denied. */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return;
        }
        PermissionCallback callback = pendingCallback;
        // Cleared before the callback runs, so a repeated answer with this code is ignored and the
        // callback fires at most once.
        pendingCallback = null;
        List<String> answered = Arrays.asList(permissions);
        ArrayList<String> denied = new ArrayList<>();
        // Example: A and B are asked, but A is already granted, so only B is pending. An answer
        // granting B calls onPermissionGranted, while the empty arrays of a cancelled prompt leave
        // B unfound and so denied.
        for (String permission : pendingPermissions) {
            int index = answered.indexOf(permission);
            if (index < 0 || grantResults[index] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        if (denied.isEmpty()) {
            callback.onPermissionGranted();
        } else {
            callback.onPermissionDenied(activity, denied);
        }
    }
}
