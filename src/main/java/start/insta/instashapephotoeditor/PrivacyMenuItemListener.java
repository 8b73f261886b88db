/*
 * Acts on the main screen's popup menu. It can open the privacy policy screen, open this app's
 * store page for rating, or share a text invitation through a chooser. Every action reaches the
 * activity through the parent click listener.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.widget.Toast;

class PrivacyMenuItemListener implements PopupMenu.OnMenuItemClickListener
{
    final PrivacyMenuClickListener parentListener;

    PrivacyMenuItemListener(PrivacyMenuClickListener parentListener) {
        this.parentListener = parentListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.privacy) {
            final Intent intent = new Intent(this.parentListener.activity, InsPrivacyPolicyActivity.class);
            this.parentListener.activity.startActivity(intent);
        } else if (item.getItemId() == R.id.rateus) {
            // The market: link is built from this app's package name and opens only if some app
            // handles it. When none does, startActivity throws and a toast is shown instead.
            try {
                final Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("market://details?id=" + this.parentListener.activity.getPackageName()));
                this.parentListener.activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this.parentListener.activity.getApplicationContext(), "Playstore is Not Installed...!", 2).show();
            }
        } else if (item.getItemId() == R.id.tellfriend) {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.SEND");
            intent.putExtra("android.intent.extra.SUBJECT", "Take a look at:");
            String shareText = this.parentListener.activity.getResources().getString(R.string.tellafriend);
            // The shared text is the tellafriend string resource with the package name appended
            // directly after it.
            intent.putExtra("android.intent.extra.TEXT", shareText + this.parentListener.activity.getPackageName());
            intent.setType("text/plain");
            this.parentListener.activity.startActivity(Intent.createChooser(intent, "Share using"));
        }

        // Returns true for every item, including unmatched ids, so the menu always treats the
        // click as handled.
        return true;
    }
}
