/*
 * Modes the controller stores; switching to SHAPE_ERASING can mark the renderer's erase state
 * dirty.
 */
package star.fragments;

public enum ShapeMode {
    SHAPE_TRANSLATION,
    SHAPE_DISTORTION,
    SHAPE_ERASING,
    IMAGE_TRANSLATION,
    NONE
}
