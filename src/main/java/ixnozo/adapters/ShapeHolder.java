/*
 * Caches the image view of one shape cell, stored in the view's tag.
 */
package ixnozo.adapters;

import android.widget.ImageView;

class ShapeHolder {
	final ShapesAdapter owner;
	ImageView image;

	ShapeHolder(ShapesAdapter owner) {
		this.owner = owner;
	}
}
