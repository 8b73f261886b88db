/*
 * Save button on the save screen. Each tap builds a new SaveImageTask, because an AsyncTask
 * instance can execute only once.
 */
package start.insta.instashapephotoeditor;

import android.view.View;

class SaveClickListener implements View.OnClickListener {
    final InsSaveImageActivity activity;

    SaveClickListener(InsSaveImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new SaveImageTask(this).execute(new Void[0]);
    }
}
