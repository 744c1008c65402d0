/*
 * Receives the outcome of PermissionUtils.requestPermissions: either all granted, or the list
 * still denied.
 */
package ph.talrolor.videocrop.permissions;

import android.content.Context;

import java.util.ArrayList;

public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied(Context context, ArrayList<String> deniedPermissions);
}
