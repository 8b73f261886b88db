/*
 * Caches the label of one font row so a recycled view needs no new lookup.
 */
package ixnozo.adapters;

import android.widget.TextView;

class FontHolder {
	final FontAdapter owner;
	TextView label;

	FontHolder(FontAdapter owner) {
		this.owner = owner;
	}
}
