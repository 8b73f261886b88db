package star.fragments;

/**
 * Told when the user agreed to undo the eraser's effect.
 */
public interface TouchCallback {
    /**
     * Called by ConfirmUndoYesListener after erasing is off and a render is requested.
     */
    void onReset();
}
