/*
 * Posted with a one-second delay by FilterProgressListener, it asks the activity's filter engine
 * for the filtered bitmap and passes the open progress dialog to FilterResultCallback, which
 * dismisses it.
 */
package start.insta.instashapephotoeditor;

import android.app.ProgressDialog;

class EffectDelayRunnable implements Runnable {
    final FilterProgressListener parent;
    private final ProgressDialog dialog;

    EffectDelayRunnable(FilterProgressListener filterProgressListener,
                        ProgressDialog mProgressDialog) {
        this.parent = filterProgressListener;
        dialog = mProgressDialog;
    }

    @Override
    public void run() {
        parent.activity.filterEngine.captureFilteredBitmap(null,new FilterResultCallback(this, dialog));
    }
}
