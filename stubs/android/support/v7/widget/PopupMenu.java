/*
 * Stand-in for the support library's v7 PopupMenu (not served by a registry): hands on to the
 * framework's PopupMenu.
 */
package android.support.v7.widget;

import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

public class PopupMenu {

	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	final android.widget.PopupMenu popup;

	public PopupMenu(Context context, View anchor) {
		popup = new android.widget.PopupMenu(context, anchor);
	}

	public MenuInflater getMenuInflater() {
		return popup.getMenuInflater();
	}

	public Menu getMenu() {
		return popup.getMenu();
	}

	public void setOnMenuItemClickListener(final OnMenuItemClickListener listener) {
		popup.setOnMenuItemClickListener(listener::onMenuItemClick);
	}

	public void show() {
		popup.show();
	}
}
