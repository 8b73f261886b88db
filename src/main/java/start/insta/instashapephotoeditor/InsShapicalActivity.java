/*
 * The editor needs OpenGL ES 2.0; on a device without it the activity finishes at once. Otherwise
 * onCreate builds the mode controller, registers the fragments and creates the
 * ShapeEraserController. One second later MainModeRunnable switches to main mode and loads the
 * intent's data URI. Each panel is added or removed in one transaction together with its optional
 * overlay, the overlay in the top container and the panel in the bottom one. The GL view pauses
 * and resumes with the activity and keeps its EGL context across pauses.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import star.fragments.EditorFragment;
import star.fragments.EditorModeController;
import star.fragments.FragmentRegistry;
import star.fragments.ShapeEraserController;

/**
 * Host for the GL shape editor. It holds the main mode panel and the controller and swaps
 * panels in and out.
 */
@SuppressLint("NewApi")
public class InsShapicalActivity extends android.support.v7.app.AppCompatActivity implements
View.OnClickListener {
	ShapeEraserController controller;
	EditorModeController mainPanel;
	private FragmentTransaction transaction;
	private InterstitialAd interstitialAd;

	private boolean isGlEs2Supported() {
		android.app.ActivityManager activityManager = (android.app.ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		// reqGlEsVersion keeps the major version in its upper 16 bits and the minor version in its
		// lower 16, so 0x20000 is 2.0.
		return activityManager.getDeviceConfigurationInfo().reqGlEsVersion >= 0x20000;
	}

	public int dpToPx(float dp) {
		float scale = getApplicationContext().getResources()
				.getDisplayMetrics().density;
		// Adding 0.5 rounds to the nearest pixel: 15dp at density 1.5 gives 22.5 + 0.5 = 23.0,
		// which becomes 23.
		return (int) (dp * scale + 0.5f);
	}

	public void addFragment(int containerViewId, Fragment fragment) {
		// Each call opens and commits its own transaction; the field only holds the latest one.
		transaction = getFragmentManager().beginTransaction();
		transaction.add(containerViewId, fragment);
		transaction.commit();
	}

	public void showPanel(EditorFragment fragment) {
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
		// If there is an overlay fragment for this fragment
		if (fragment.getOverlay() != null) {
			transaction.add(R.id.topPanelFragmentContainer,
					fragment.getOverlay());
		}
		transaction.add(R.id.bottomPanelFragmentContainer, fragment);
		transaction.commit();
	}

	public void hidePanel(EditorFragment fragment) {
		transaction = getFragmentManager().beginTransaction();
		transaction.setCustomAnimations(R.animator.fade_in, R.animator.fade_out);
		// getOverlay must return the same instance showPanel added for this remove to take it out.
		if (fragment.getOverlay() != null) {
			transaction.remove(fragment.getOverlay());
		}
		transaction.remove(fragment);
		transaction.commit();
	}

	public ShapeEraserController getController() {

		return controller;
	}

	public EditorModeController getModeController() {
		return mainPanel;
	}

	@Override
	public void onBackPressed() {
		try{
		// The interstitial is shown before super.onBackPressed closes the activity. The catch also
		// covers interstitialAd being null when its setup threw.
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		}
		}
		catch (Exception e) {
		}
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Hides the action bar, as the splash screen does, before the layout is set.
		getSupportActionBar().hide();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.insactivity_shapical);

		try {
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			// Create ad request.
			AdRequest adR = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitialAd.loadAd(adR);
		} catch (Exception e) {
		}

		if (isGlEs2Supported()) {

			// Fragment panels
			findViewById(R.id.bottomPanelFragmentContainer).setVisibility(
					View.GONE);
			// The activity's onClick is empty, so taps on the top container are consumed and go no
			// further.
			findViewById(R.id.topPanelFragmentContainer).setOnClickListener(
					this);

			// Start with the main panel
			mainPanel = new EditorModeController(
					this);

			// Register the fragments to be used.
			FragmentRegistry.init(this);

			controller = new ShapeEraserController(
					this);

			// If launched with an intent
			if (getIntent() != null) {
				// Load the image after the UI is set up
				Handler loadHandler = new Handler();
				// The one-second delay lets the layout and GL view finish setting up before the
				// image loads. The runnable receives the handler so it can remove itself.
				loadHandler.postDelayed(
						new MainModeRunnable(this,loadHandler), 1000);
			}
		} else {
			// Without ES 2.0, controller stays null, and the null checks in onPause and onResume
			// rely on that.
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (controller != null) {
			// Keeping the EGL context across a pause saves rebuilding GL resources on resume,
			// where the device allows it.
			controller.glView.setPreserveEGLContextOnPause(true);
			controller.glView.onPause();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		if (controller != null)
			controller.glView.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
}
