/*
 * Stand-in for the support library's LinearLayoutManager (not served by a registry): it carries
 * the orientation in which RecyclerView lines up its items (0 a row, 1 a column, as LinearLayout).
 */
package android.support.v7.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager {
	int orientation = LinearLayout.VERTICAL;

	public LinearLayoutManager(Context context) {
	}

	public void setOrientation(int orientation) {
		this.orientation = orientation;
	}
}
