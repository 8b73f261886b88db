/*
 * Stand-in for the colour picker library's dialog builder (not served by a registry): a row of
 * colour swatches; a touch marks the colour and reports it to the change callback (com.a.a.h),
 * the positive button hands the marked colour and all swatch colours to com.a.a.a.a.
 */
package com.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

public class ColorDialogBuilder {
	static final Integer[] COLORS = { 0xff000000, 0xffffffff, 0xffe53935, 0xff43a047, 0xff1e88e5, 0xfffdd835 };
	final AlertDialog.Builder builder;
	final LinearLayout swatches;
	int selected;
	h changeListener;

	public ColorDialogBuilder(Context context, int initialColor) {
		builder = new AlertDialog.Builder(context);
		selected = initialColor;
		swatches = new LinearLayout(context);
		swatches.setBackgroundColor(0xff808080);
		int size = (int) (48 * context.getResources().getDisplayMetrics().density);
		for (final Integer color : COLORS) {
			View swatch = new View(context);
			swatch.setBackgroundColor(color);
			swatch.setAlpha(color == initialColor ? 1f : 0.4f);
			swatch.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					selected = color;
					for (int i = 0; i < swatches.getChildCount(); i++)
						swatches.getChildAt(i).setAlpha(swatches.getChildAt(i) == v ? 1f : 0.4f);
					if (changeListener != null)
						changeListener.a(color);
				}
			});
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, size, 1);
			params.setMargins(size / 8, size / 8, size / 8, size / 8);
			swatches.addView(swatch, params);
		}
		builder.setView(swatches);
	}

	public ColorDialogBuilder setTitle(CharSequence title) {
		builder.setTitle(title);
		return this;
	}

	public ColorDialogBuilder setOnColorSelectedListener(h listener) {
		changeListener = listener;
		return this;
	}

	public ColorDialogBuilder setPositiveButton(CharSequence text, final com.a.a.a.a listener) {
		builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				listener.a(dialog, selected, COLORS);
			}
		});
		return this;
	}

	public ColorDialogBuilder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
		builder.setNegativeButton(text, listener);
		return this;
	}

	public AlertDialog build() {
		return builder.create();
	}
}
