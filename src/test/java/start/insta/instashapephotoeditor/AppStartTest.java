/*
 * Drives the app's real launch path: it resolves the launcher activity from the package manager's
 * launch intent, builds it, and answers its runtime permission request with every permission
 * granted. It then advances the main looper past the splash delay and builds whatever activity the
 * splash started. Idling 2900 ms with nothing started, then 100 ms more, pins that delay to 3 s.
 * The main screen's decor view is measured, laid out and drawn into a 480x800 bitmap, which is
 * written as a PNG, so the run both checks the hand-off and leaves a screenshot.
 */
package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

/**
 * The app's start in its host: the launcher activity, the permission grant, the splash's 3 s,
 * then the main screen, printed and written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensMainScreenAfterGrant() throws Exception {
		// The launch intent comes from the manifest's launcher entry, so the test follows
		// whichever activity is declared there; if none is declared, launch is null and the next
		// line fails.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("start.insta.instashapephotoeditor");
		// asSubclass throws ClassCastException if the declared launcher is not an Activity.
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		// setup() runs create, start and resume, so the permission request made at start-up has
		// already been issued.
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		// The system's permission dialog opens first.
		assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
		// Its requestCode is echoed back below so the splash matches the answer to its own
		// request.
		ShadowActivity.PermissionsRequest request = shadowOf(splash).getLastRequestedPermission();
		String[] asked = request.requestedPermissions;
		// List equality is positional, so the splash must ask for the three permissions in this
		// order.
		assertEquals(Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA), Arrays.asList(asked));
		int[] granted = new int[asked.length]; // all PERMISSION_GRANTED (0), as the user taps allow
		// The grant is also recorded in the shadow application, so later permission checks see it;
		// the callback alone changes no package state.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		splash.onRequestPermissionsResult(request.requestCode, asked, granted);
		// Together with the 100 ms below, this brackets the delay: a launch before 2900 ms fails
		// the assertNull, and one after 3000 ms leaves next null.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
		assertNull(shadowOf(splash).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(InsMainActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(InsMainActivity.class, next).setup().get();
		System.out.println("Showing: " + main.getClass().getSimpleName());

		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		// EXACTLY specs fix the size at 480x800, so the bitmap matches the laid-out view whatever
		// display Robolectric simulates.
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path is relative to the JVM's working directory; mkdirs creates target/ when it is
		// absent.
		File png = new File(System.getProperty("user.dir"), "target/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png);
		// A non-empty file only shows that compress wrote data; the pixels are not checked.
		assertTrue(png.length() > 0);
	}
}
