/*
 * Gives every screen one shared route for permission answers: the framework's own handling runs
 * first, then PermissionUtils, which ignores request codes it did not send.
 */
package e;

import android.app.Activity;

import ph.talrolor.videocrop.permissions.PermissionUtils;

/**
 * The base of every screen. The system answers Activity.requestPermissions in
 * onRequestPermissionsResult, which hands the answer on to PermissionUtils.
 */
public class BaseActivity extends Activity {

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionUtils.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
