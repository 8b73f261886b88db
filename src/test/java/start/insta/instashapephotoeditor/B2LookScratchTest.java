package start.insta.instashapephotoeditor;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import ixnozo.classes.SharedState;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class B2LookScratchTest {
	void shot(View v, String name) throws Exception {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/b2_" + name + ".png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
	@Test
	public void look() throws Exception {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap p = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(p);
		android.graphics.Paint paint = new android.graphics.Paint();
		for (int i = 0; i < 6; i++) { paint.setColor(android.graphics.Color.HSVToColor(new float[]{i * 60, 0.8f, 0.9f})); c.drawRect(i * 50, 0, i * 50 + 50, 300, paint); }
		SharedState.sourceBitmap = p;
		InsEditImageActivity e = Robolectric.buildActivity(InsEditImageActivity.class).setup().get();
		e.findViewById(R.id.ivinstashape).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> shapes = e.findViewById(R.id.gvshape);
		shapes.performItemClick(shapes.getChildAt(2), 2, 2);
		e.findViewById(R.id.ivfilter).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shot(e.getWindow().getDecorView(), "strip");
		ViewGroup row = (ViewGroup) ((ViewGroup) e.findViewById(R.id.filter_listView)).getChildAt(0);
		row.getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shot(e.getWindow().getDecorView(), "filtered");
		e.findViewById(R.id.ivsticker).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		AdapterView<?> cats = e.findViewById(R.id.hlvstickers);
		cats.performItemClick(cats.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shapes.performItemClick(null, 0, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(2000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		shot(e.getWindow().getDecorView(), "sticker");
	}
}
