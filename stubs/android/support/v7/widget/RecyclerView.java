/*
 * Stand-in for the support library's RecyclerView (not served by a registry): a scrolling strip
 * that creates and binds a view for every item of its adapter, and binds an item again when its
 * adapter reports it changed.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class RecyclerView extends HorizontalScrollView {
	private final LinearLayout row;
	private final ArrayList<ViewHolder> holders = new ArrayList<ViewHolder>();

	public RecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new LinearLayout(context);
		addView(row);
	}

	public void setLayoutManager(LinearLayoutManager layout) {
		row.setOrientation(layout.orientation);
	}

	public void setAdapter(Adapter adapter) {
		adapter.view = this;
		row.removeAllViews();
		holders.clear();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// Binds every item at once with view type 0; RecyclerView binds only visible items and
			// asks getItemViewType.
			ViewHolder holder = adapter.onCreateViewHolder(row, 0);
			adapter.onBindViewHolder(holder, i);
			holders.add(holder);
			row.addView(holder.itemView);
		}
	}

	public abstract static class Adapter {
		RecyclerView view;

		public abstract int getItemCount();

		public abstract ViewHolder onCreateViewHolder(ViewGroup parent, int viewType);

		public abstract void onBindViewHolder(ViewHolder holder, int position);

		public final void notifyItemChanged(int position) {
			onBindViewHolder(view.holders.get(position), position);
		}
	}

	public abstract static class ViewHolder {
		public final View itemView;

		public ViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
