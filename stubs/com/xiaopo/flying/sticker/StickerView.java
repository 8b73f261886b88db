/*
 * Stand-in for the sticker library's StickerView (not served by a registry): an ImageView that
 * draws the stickers added to it over its image, lets a finger drag a sticker, and outlines the
 * selected one until a() clears the selection.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;

public class StickerView extends ImageView {
	private final ArrayList<Drawable> stickers = new ArrayList<Drawable>();
	private final Paint border = new Paint();
	private Drawable selected;
	private int lastX, lastY;

	public StickerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		border.setStyle(Paint.Style.STROKE);
		border.setStrokeWidth(3);
		border.setColor(Color.WHITE);
	}

	// adds a sticker in the middle, at most half the view's size, and selects it
	public void addSticker(Drawable sticker) {
		int w = sticker.getIntrinsicWidth(), h = sticker.getIntrinsicHeight();
		float scale = Math.min(1f, Math.min(getWidth(), getHeight()) / 2f / Math.max(w, h));
		w = (int) (w * scale);
		h = (int) (h * scale);
		sticker.setBounds((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
		stickers.add(sticker);
		selected = sticker;
		invalidate();
	}

	// clears the selection, so no outline is drawn
	public void a() {
		selected = null;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Drawable sticker : stickers)
			sticker.draw(canvas);
		if (selected != null)
			canvas.drawRect(selected.getBounds(), border);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int x = (int) event.getX(), y = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			selected = null;
			for (Drawable sticker : stickers)
				if (sticker.getBounds().contains(x, y))
					selected = sticker;
		} else if (selected != null) {
			Rect bounds = selected.copyBounds();
			bounds.offset(x - lastX, y - lastY);
			selected.setBounds(bounds);
		}
		lastX = x;
		lastY = y;
		invalidate();
		return selected != null;
	}
}
