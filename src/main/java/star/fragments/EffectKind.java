/*
 * Seven effect kinds, covering shapes, strokes, blur, overlay, erasing, eraser contours and no
 * effect.
 */
package star.fragments;

public enum EffectKind {
    SHAPE_EFFECT,
    SHAPE_STROKE_EFFECT,
    BLUR_EFFECT,
    OVERLAY_EFFECT,
    ERASE_SHAPE_EFFECT,
    NO_EFFECT,
    ERASER_CONTOUR_EFFECT
}
