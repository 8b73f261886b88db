package star.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.io.FileOutputStream;
import start.insta.instashapephotoeditor.R;

@RunWith(RobolectricTestRunner.class)
public class ZzPeekTmpE extends ShapeCatalogTest {
	@Test
	public void peek() throws Exception {
		java.lang.reflect.Method m = ShapeCatalogTest.class.getDeclaredMethod("openCatalog"); m.setAccessible(true); m.invoke(this);
		java.lang.reflect.Field f = ShapeCatalogTest.class.getDeclaredField("activity"); f.setAccessible(true);
		android.app.Activity a = (android.app.Activity) f.get(this);
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		try (FileOutputStream o = new FileOutputStream("/tmp/e_work/catalog.png")) { b.compress(Bitmap.CompressFormat.PNG, 100, o); }
	}
}
