/*
 * Holds the views of one filter item. FilterAdapter.createFilterHolder finds them once and
 * bindFilter fills them on each bind, so rebinding needs no findViewById calls.
 */
package ixnozo.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

class FilterHolder extends RecyclerView.ViewHolder {
	final FilterAdapter owner;
	ImageView thumb;
	TextView name;
	FrameLayout root;
	FrameLayout selectedFrame;
	View selectedBg;

	public FilterHolder(FilterAdapter owner, View itemView) {
		super(itemView);
		this.owner = owner;
	}
}
