/*
 * Handles a tap on one filter item by moving the adapter's selection to its position, redrawing
 * the old and new items, and reporting the change to the adapter's listener. Tapping the item that
 * is already selected changes only the shared flag.
 */
package ixnozo.adapters;

import android.view.View;

import ixnozo.classes.SharedState;

class FilterClickListener implements View.OnClickListener {
	final FilterAdapter owner;
	private final int position;

	FilterClickListener(FilterAdapter owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// Tapping position 0 sets the shared no-filter flag even when it is already selected.
		if (position == 0) {
			SharedState.noFilterPicked = true;
		}
		if (owner.selected != position) {
			int old = owner.selected;
			owner.selected = position;
			owner.notifyItemChanged(old);
			owner.notifyItemChanged(position);
			// setListener must have been called before a different item is tapped.
			owner.listener.onFilterSelected(position);
		}
	}
}
