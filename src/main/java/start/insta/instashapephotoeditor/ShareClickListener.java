/*
 * Share button on the save screen. It captures the current view into the shared source bitmap and
 * starts a ShareImageTask.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.view.View;

import ixnozo.classes.SharedState;

class ShareClickListener implements View.OnClickListener {
    final InsSaveImageActivity activity;

    ShareClickListener(InsSaveImageActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View view) {
        SharedState.sourceBitmap = this.activity.captureView();
        // After a save, the task runs on the thread pool executor; otherwise execute() queues it
        // serially.
        if (this.activity.saved) {
            new ShareImageTask(this.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new ShareImageTask(this.activity).execute(new Void[0]);
        }
    }
}
