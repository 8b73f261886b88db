package star.fragments;

import android.graphics.PointF;
import android.graphics.RectF;

/*
The Quad class represents a quadrilateral (four-sided polygon) used in image processin and gl programming.
 It stores the rectangle's coordinates, offset, scale, rotation, and depth.
 The class provides methods to manipulate the quadrilateral, such as scaling the offset,
 translating the offset, copying data from another quad, obtaining the vertices, and updating the corners.
 */
class Quad {
    /**
     * Set only by updateCorners and stays null until that call.
     */
    RectF bounds;
    float depth;
    RectF rect;
    float rotation;
    float scale;
    PointF offset;

    public Quad() {
        this.rect = new RectF();
        this.offset = new PointF();
        this.rotation = 0.0f;
        // A new empty quad has scale 0, so updateCorners collapses every corner onto the offset
        // until a scale is set.
        this.scale = 0.0f;
    }

    public Quad(RectF rectf, PointF offset, float scale, float rotation) {
        this.rect = new RectF();
        this.offset = new PointF();
        this.rect.set(rectf);
        this.offset.set(offset);
        this.scale = scale;
        this.rotation = rotation;
    }

    public void scaleOffset(float factor) {

        this.offset.x = (this.offset.x * factor);
        this.offset.y = (this.offset.y * factor);
    }

    public void translate(float x, float y) {
        this.offset.x = (this.offset.x + x);
        this.offset.y = (this.offset.y + y);
    }

    public void copyFrom(Quad source) {
        this.rotation = source.rotation;
        this.scale = source.scale;
        this.offset.set(source.offset);
        this.rect.set(source.rect);
    }

    /**
     * Emits four corners in the order top-left, bottom-left, bottom-right, top-right, each as x,
     * y, z with z = 0, giving 12 floats; scale and offset are not applied.
     */
    public float[] getVertices() {
        float left = this.rect.left;
        float right = this.rect.right;
        float bottom = this.rect.bottom;
        float top = this.rect.top;
        PointF points[] = {new PointF(left, top), new PointF(left, bottom), new PointF(right, bottom), new PointF(right, top)};
        return new float[] {points[0].x, points[0].y, 0.0f, points[1].x, points[1].y, 0.0f, points[2].x, points[2].y, 0.0f, points[3].x, points[3].y, 0.0f};
    }

    /**
     * Scales the rect about the origin, then shifts it by the offset. For example, left 1 with
     * scale 2 and offset x 10 gives a left of 12.
     */
    public void updateCorners() {
        float left = this.rect.left * this.scale;
        float right = this.rect.right * this.scale;
        float bottom = this.rect.bottom * this.scale;
        float top = this.rect.top * this.scale;
        PointF points[] = {new PointF(left, top), new PointF(left, bottom), new PointF(right, bottom), new PointF(right, top)};
        for (PointF point : points) {
            point.x = (point.x + this.offset.x);
            point.y = (point.y + this.offset.y);
        }
        // The bounds run from the top-left corner to the bottom-right corner.
        this.bounds = new RectF(points[0].x, points[0].y, points[2].x, points[2].y);
    }

    /**
     * Multiplies the scale, so a factor of 1 keeps it unchanged and 0 clears it for good.
     */
    public void scaleBy(float scaleDelta) {
        this.scale *= scaleDelta;
    }
}
