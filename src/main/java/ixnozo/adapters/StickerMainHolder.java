/*
 * Caches the image view of one main sticker row, kept in the view's tag.
 */
package ixnozo.adapters;

import android.widget.ImageView;

class StickerMainHolder {
	final StickerMainAdapter owner;
	ImageView image;

	StickerMainHolder(StickerMainAdapter owner) {
		this.owner = owner;
	}
}
