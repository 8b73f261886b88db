/*
 * Back button on the privacy policy screen; a tap behaves exactly like the system back key.
 */
package start.insta.instashapephotoeditor;

import android.view.View;

class PrivacyBackClickListener implements View.OnClickListener {
    final InsPrivacyPolicyActivity activity;

    PrivacyBackClickListener(InsPrivacyPolicyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
