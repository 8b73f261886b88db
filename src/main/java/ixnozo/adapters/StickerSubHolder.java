/*
 * Caches the image view of one sub-sticker row, kept in the view's tag.
 */
package ixnozo.adapters;

import android.widget.ImageView;

class StickerSubHolder {
	final StickerSubAdapter owner;
	ImageView image;

	StickerSubHolder(StickerSubAdapter owner) {
		this.owner = owner;
	}
}
