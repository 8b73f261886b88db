/*
 * Erase-tool actions; the fragment sends UNDO or REDO to the controller, whose default is ERASE.
 */
package star.fragments;

public enum EditAction {
    UNDO,
    REDO,
    ERASE,
}
