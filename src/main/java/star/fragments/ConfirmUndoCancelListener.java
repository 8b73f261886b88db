package star.fragments;

import android.content.DialogInterface;

/**
 * The undo-eraser dialog dismissed with back: the eraser's effect stays.
 */
class ConfirmUndoCancelListener implements DialogInterface.OnCancelListener {
    final ShapeEraserController controller;

    ConfirmUndoCancelListener(ShapeEraserController controller) {
        this.controller = controller;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only the flag is cleared; erasing is left as it is and no frame is requested.
        controller.undoConfirming = false;
    }
}
