package ixnozo.adapters;

/**
 * Callback fired only when the selection moves to a different filter.
 */
public interface FilterSelectListener {
	/**
	 * @param position index of the selected filter
	 */
	void onFilterSelected(int position);

}
