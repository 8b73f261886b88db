package star.fragments;

/**
 * Brush outline, chosen separately for draw and erase modes.
 */
public enum ShapeKind
{
    OVAL ,// circle or capsule
    SQUARE // rect is stretch, square is not
}
