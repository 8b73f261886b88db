/*
 * Click handler for a dialog on the text editing screen; its empty body means clicks trigger no
 * action here.
 */
package start.insta.instashapephotoeditor;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final InsEditTextActivity activity;

    NoOpDialogClickListener(InsEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
