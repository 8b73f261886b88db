/*
 * Last step of the filter chain. The result reaches the activity through two parent hops: first
 * EffectDelayRunnable, then FilterProgressListener.
 */
package start.insta.instashapephotoeditor;

import android.app.ProgressDialog;
import android.graphics.Bitmap;

import ixnozo.classes.MaskedImageView;
import ixnozo.classes.SharedState;

/**
 * Receives the filtered bitmap, shows it masked or plain depending on shapeApplied, and closes the
 * progress dialog.
 */
class FilterResultCallback implements com.ixnono.magicfilter.utils.d {
    final EffectDelayRunnable parent;
    private final ProgressDialog dialog;

    FilterResultCallback(EffectDelayRunnable effectDelayRunnable, ProgressDialog mProgressDialog) {
        this.parent = effectDelayRunnable;
        dialog = mProgressDialog;

    }

    @Override
    public void a(Bitmap result) {
        // This is stored before any masking, so originalBitmap keeps the plain filtered image
        // while the view may show the masked one.
        parent.parent.activity.originalBitmap = result;
        if(parent.parent.activity.shapeApplied) {
            // SharedState.resultBitmap is the mask. A fresh MaskedImageView is built only to
            // combine the two bitmaps, and the view shows what setImages returns.
            MaskedImageView m = new MaskedImageView(parent.parent.activity.getApplicationContext(), null);
            parent.parent.activity.stickerView.setImageBitmap(m.setImages(result, SharedState.resultBitmap));
        }
        else {
            parent.parent.activity.stickerView.setImageBitmap(result);
        }
        // This is set after the view update and before the dialog closes.
        parent.parent.activity.filterApplied=true;
        dialog.dismiss();
    }
}
