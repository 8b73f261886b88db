/*
 * Splash screen that opens InsMainActivity through SplashLaunchRunnable three seconds after the
 * launch is scheduled. On Android 6.0 and later it first asks for write storage, read storage and
 * camera access in one request. The launch is scheduled straight from onCreate when all three are
 * already granted or the version is older, and otherwise from onRequestPermissionsResult once they
 * are granted. A refusal shows a toast and finishes the splash. Back cancels a pending launch
 * before finishing.
 */
package start.insta.instashapephotoeditor;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;
import android.widget.Toast;

public class InsSplashActivity extends android.support.v7.app.AppCompatActivity {

	Handler handler = new Handler();
	Runnable launchRunnable;

	{
		// Built once per instance, so the same runnable object is both posted and removed;
		// removeCallbacks matches it by identity.
		launchRunnable = new SplashLaunchRunnable(this);
	}

	public void scheduleLaunch() {
		handler.postDelayed(launchRunnable, 3000);
	}

	@SuppressLint("InlinedApi")
	boolean checkPermissions() {
		boolean allGranted = true;
		int permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		boolean writeDenied = (permissionCheck != PackageManager.PERMISSION_GRANTED);
		permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this,
				Manifest.permission.READ_EXTERNAL_STORAGE);
		boolean readDenied = (permissionCheck != PackageManager.PERMISSION_GRANTED);
		permissionCheck = android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
		boolean cameraDenied = (permissionCheck != PackageManager.PERMISSION_GRANTED);

		// Below API 23 permissions are granted at install, so the check passes whatever the three
		// results are.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
				&& (writeDenied || readDenied || cameraDenied)) {
			allGranted = false;
			// The request answers asynchronously. Returning false leaves scheduling to
			// onRequestPermissionsResult under request code 201.
			requestPermissions(
					new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE,
							Manifest.permission.READ_EXTERNAL_STORAGE,
							Manifest.permission.CAMERA }, 201);
		} else {
			allGranted = true;
		}
		return allGranted;
	}

	@Override
	public void onBackPressed() {
		try {
			// Removing the runnable keeps the main screen from opening after the user has left the
			// splash.
			handler.removeCallbacks(launchRunnable);

		} catch (Exception e) {
		}
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getSupportActionBar().hide();

		setContentView(R.layout.insactivity_splash);
		if (checkPermissions()) {
			scheduleLaunch();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		switch (requestCode) {
		case 201: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED &&
					grantResults[1] == PackageManager.PERMISSION_GRANTED &&
					grantResults[2] == PackageManager.PERMISSION_GRANTED) {

				scheduleLaunch();

			} else {
				Toast.makeText(this, "Premission not granted",
						Toast.LENGTH_SHORT).show();
				finish();

			}
			return;
		}
	}
}

}
