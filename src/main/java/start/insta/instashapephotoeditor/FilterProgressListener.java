/*
 * Reacts to a filter choice in the editor. It shows a blocking progress dialog, then takes one of
 * two paths: it redraws the current bitmap directly, or it starts the filter engine and posts
 * EffectDelayRunnable one second later to collect the result. On the direct path the dialog is
 * dismissed here; on the filter path FilterResultCallback dismisses it. The bitmaps and flags it
 * reads and writes live on InsEditImageActivity and SharedState.
 */
package start.insta.instashapephotoeditor;

import android.app.ProgressDialog;
import android.os.Handler;

import ixnozo.adapters.FilterSelectListener;
import ixnozo.classes.MaskedImageView;
import ixnozo.classes.SharedState;

class FilterProgressListener implements FilterSelectListener {
    final InsEditImageActivity activity;

    FilterProgressListener(InsEditImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFilterSelected(int filterType) {
        // When shapicalApplied is false, the editor starts again from SharedState.sourceBitmap and loses
        // earlier filters.
        if(!activity.shapicalApplied) {
            activity.currentBitmap = SharedState.sourceBitmap;
            activity.originalBitmap=SharedState.sourceBitmap;
        }
        // The dialog is indeterminate and not cancelable, so the user cannot close it; each branch
        // below either dismisses it or hands it on.
        ProgressDialog mProgressDialog = ProgressDialog.show(activity,
                "", "loading...", true, false);

        // noFilterPicked skips filtering once and redraws the current bitmap, masked if shapeApplied is set,
        // then clears itself.
        if (SharedState.noFilterPicked) {
            if(activity.shapeApplied) {
                MaskedImageView m = new MaskedImageView(activity.getApplicationContext(), null);
                activity.stickerView.setImageBitmap(m.setImages(activity.currentBitmap, SharedState.resultBitmap));
            }
            else {
                activity.stickerView.setImageBitmap(activity.currentBitmap);
            }
            // The shown, unmasked bitmap becomes the new original, as the filter path does with
            // its result.
            activity.originalBitmap = activity.currentBitmap;
            SharedState.noFilterPicked = false;
            mProgressDialog.dismiss();
        } else {
            activity.filterEngine.applyFilter(filterType);
            // The engine gets one second before its output is captured, and the dialog travels
            // along so the callback can close it.
            new Handler().postDelayed(new EffectDelayRunnable(this, mProgressDialog), 1000);
        }
    }
}
