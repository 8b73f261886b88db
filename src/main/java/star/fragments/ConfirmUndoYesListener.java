package star.fragments;

import android.content.DialogInterface;

/**
 * Yes in the undo-eraser dialog: the shape is drawn without the eraser's effect again and can be
 * edited.
 */
class ConfirmUndoYesListener implements DialogInterface.OnClickListener {
    final ShapeEraserController controller;
    private final TouchCallback callback;

    ConfirmUndoYesListener(ShapeEraserController controller, TouchCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        controller.undoConfirming = false;
        // Erasing goes off before the render request, so the next frame shows the shape without
        // it.
        controller.setErasing(false);
        controller.requestRender();
        // Runs last, when erasing is already off.
        callback.onReset();
    }
}
