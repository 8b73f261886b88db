package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start in its host: the launcher activity, the permission grant, the splash's 3 s,
 * then the main screen, printed and written to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	public void launcherOpensMainScreenAfterGrant() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("start.insta.instashapephotoeditor");
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();

		String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
		int[] granted = new int[asked.length]; // all PERMISSION_GRANTED (0), as the user taps allow
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
		splash.onRequestPermissionsResult(201, asked, granted);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));

		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(InsMainActivity.class.getName(), next.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(InsMainActivity.class, next).setup().get();
		System.out.println("Showing: " + main.getClass().getSimpleName());

		View root = main.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		File png = new File(System.getProperty("user.dir"), "target/start.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen written to " + png);
		assertTrue(png.length() > 0);
	}
}
