/*
 * Splash screen that animates a progress button for three seconds and, when tapped, asks for
 * storage access before moving on. onCreate picks the permission set by API level, prepares the
 * dialog handed to PermissionUtils and starts ad setup. A grant prepares storage and opens
 * HomeScreen; a denial only shows a toast, so the user can tap again.
 */
package ph.talrolor.videocrop;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Toast;

import java.util.ArrayList;

import ph.talrolor.videocrop.animbutton.CircularProgressButton;
import ph.talrolor.videocrop.permissions.PermissionCallback;
import ph.talrolor.videocrop.permissions.PermissionUtils;

import e.BaseActivity;

import util.FileUtils;
import util.LayoutUtils;

public class SplashActivity extends BaseActivity {

	public String permissionMessage = "We Need Storage Permissions to access your Video to Crop Video!";
	public String[] permissions;

	public  PermissionUtils.DialogBuilder permissionDialog;

	DisplayMetrics metrics;

	private void animateProgress(final CircularProgressButton progressButton)
	{
		// Counts from 1 to 100 over 3000 ms, easing at both ends, and feeds each value to the
		// button as its progress.
		ValueAnimator animator = ValueAnimator.ofInt(1, 100);
		animator.setDuration(3000);
		animator.setInterpolator(new AccelerateDecelerateInterpolator());
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				Integer value = (Integer) animation.getAnimatedValue();
				progressButton.setProgress(value);
			}
		});


		animator.start();
	}

	void initStorage()
	{
		// The object is not kept, so only the work done in the FileUtils constructor matters here.
		new FileUtils(this);
	}



	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Added to the window before super.onCreate, so the screen stays on through the whole
		// splash.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_splash);


		// API 29 and above (above P) ask only for read access; older versions ask for write access
		// as well.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
			permissions = new String[]{
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
		} else {
			permissions = new String[]{
					Manifest.permission.WRITE_EXTERNAL_STORAGE,
					Manifest.permission.READ_EXTERNAL_STORAGE
			};
		}

		permissionDialog	 = new PermissionUtils.DialogBuilder()
				.setTitle("Info")
				.setMessage("Warning");


		LayoutUtils.initAds(this);

		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);



		final CircularProgressButton circularProgressButton1 = findViewById(R.id.circularButton1);

		circularProgressButton1.setIndeterminateProgressMode(true);
		circularProgressButton1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// The permission array chosen in onCreate is read at tap time; the message and
				// dialog go to PermissionUtils, which shows them as it needs.
				PermissionUtils.requestPermissions(SplashActivity.this, permissions, permissionMessage, permissionDialog, new PermissionCallback() {
					@Override
					public void onPermissionDenied(final Context context, final ArrayList<String> deniedPermissions) {
						Toast.makeText(context, permissionMessage, Toast.LENGTH_LONG).show();
					}

					@Override
					public void onPermissionGranted() {
						initStorage();

						startActivity(new Intent(SplashActivity
								.this, HomeScreen.class));
						finish();
					}
				});

			}
		});

		animateProgress(circularProgressButton1);
	}




	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
