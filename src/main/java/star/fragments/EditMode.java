package star.fragments;

/**
 * What the next frame redraws: ALL everything, SAVE the full-size offscreen pass, FREE releases
 * the GL buffers, the others only their own layer.
 */
public enum EditMode {
    ALL,
    SAVE,
    FREE,
    BLUR,
    SHAPE,
    SHAPE_STROKE,
    ERASE,
    OVERLAY,
    NONE
}
