package star.fragments;

import android.graphics.Bitmap;

/**
 * Snapshot of ShapeStrokeRenderer's placement and stroke bitmap that drawing reads from.
 */
public class ShapeState {
    public float panX, panY, zoom;
    public float rotationX, rotationY, rotationZ;
    public float span;
    /**
     * The renderer's own bitmap object; redraw makes a new bitmap instead of changing it.
     */
    public Bitmap bitmap;
}
