package star.fragments;

import android.content.DialogInterface;

/**
 * No in the undo-eraser dialog: the eraser's effect stays.
 */
class ConfirmUndoNoListener implements DialogInterface.OnClickListener {
    final ShapeEraserController controller;

    ConfirmUndoNoListener(ShapeEraserController controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same as a cancel: only the flag is cleared and erasing is left as it is.
        controller.undoConfirming = false;
    }
}
