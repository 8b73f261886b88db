/*
 * Editor modes; EditorModeController shows a panel for each except NO_MODE.
 */
package star.fragments;

public enum EditorMode {
	NO_MODE,
	MAIN_MODE,
	SHAPE_MODE,
	BLUR_MODE,
	OVERLAY_MODE,
	ERASER_MODE,
}
