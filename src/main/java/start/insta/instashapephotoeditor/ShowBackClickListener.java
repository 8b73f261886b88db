/*
 * Back button on the saved images screen; a tap behaves exactly like the system back key.
 */
package start.insta.instashapephotoeditor;

import android.view.View;

class ShowBackClickListener implements View.OnClickListener {
    final InsSave_Images_ShowActivity activity;

    ShowBackClickListener(InsSave_Images_ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
