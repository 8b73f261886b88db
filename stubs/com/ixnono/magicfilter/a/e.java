/*
 * Stand-in for the GPU filter library's engine (a renderer, not rebuilt): it keeps the image it is
 * given and computes each filter on the CPU; filter 0 leaves the image as it is, every other id is
 * a colour matrix made from the id: a saturation step, then a scale of each colour channel.
 */
package com.ixnono.magicfilter.a;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.opengl.GLSurfaceView;

import com.ixnono.magicfilter.utils.d;

public class e {
	private Bitmap bitmap;
	private int filter;

	public e(Context context, GLSurfaceView surface) {
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void applyFilter(int id) {
		filter = id;
	}

	// hands the image with the current filter applied to callback; only null is passed as path
	public void captureFilteredBitmap(String path, d callback) {
		Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		if (filter != 0) {
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(1f - filter % 4 * 0.3f);
			ColorMatrix tint = new ColorMatrix();
			tint.setScale(0.75f + filter % 3 * 0.25f, 0.75f + filter / 3 % 3 * 0.25f, 0.75f + filter / 9 % 3 * 0.25f, 1);
			matrix.postConcat(tint);
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
		}
		new Canvas(result).drawBitmap(bitmap, 0, 0, paint);
		callback.a(result);
	}
}
