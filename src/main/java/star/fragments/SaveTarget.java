package star.fragments;

/**
 * Where a saved frame goes: back to the photo editor, or to the share chooser.
 */
public enum SaveTarget {
    /**
     * Passed to startSave by the Save and Share buttons.
     */
    GALLERY,
    SHARE
}
