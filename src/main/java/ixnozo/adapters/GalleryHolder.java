/*
 * Caches the title and image views of one gallery cell so they can be reused through the view tag.
 */
package ixnozo.adapters;

import android.widget.ImageView;
import android.widget.TextView;

class GalleryHolder {
	final GalleryAdapter owner;
	TextView title;
	ImageView image;

	GalleryHolder(GalleryAdapter owner) {
		this.owner = owner;
	}
}
