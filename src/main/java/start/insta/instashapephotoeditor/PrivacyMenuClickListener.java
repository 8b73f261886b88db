/*
 * Shows the main screen's popup menu, anchored to its privacy button and inflated from the privacy
 * menu resource. Item taps go to PrivacyMenuItemListener, which reaches the activity through this
 * listener.
 */
package start.insta.instashapephotoeditor;

import android.support.v7.widget.PopupMenu;
import android.view.View;

class PrivacyMenuClickListener implements View.OnClickListener {
    final InsMainActivity activity;

    PrivacyMenuClickListener(InsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        final PopupMenu popup = new PopupMenu(this.activity, this.activity.privacyButton);
        popup.getMenuInflater().inflate(R.menu.privacy, popup.getMenu());
        popup.setOnMenuItemClickListener(new PrivacyMenuItemListener(this));
        popup.show();
    }
}
