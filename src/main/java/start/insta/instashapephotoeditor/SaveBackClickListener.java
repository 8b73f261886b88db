/*
 * Back button on the save screen; a tap behaves exactly like the system back key.
 */
package start.insta.instashapephotoeditor;

import android.view.View;

class SaveBackClickListener implements View.OnClickListener
{
    final InsSaveImageActivity activity;

    SaveBackClickListener(InsSaveImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.onBackPressed();
    }
}
