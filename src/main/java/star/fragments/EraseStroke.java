/*
 * Records one brush action for replay: either a single point with a radius and shape, or a segment
 * from start to end at an angle; buffer keeps vertices built for the segment.
 */
package star.fragments;

import android.graphics.PointF;

import java.nio.FloatBuffer;

public class EraseStroke
{
    PointF start, end;
    float radius;
    ShapeKind shape;
    float angle;
    FloatBuffer buffer;

    public EraseStroke(PointF head, float radius, ShapeKind shape){
        start = head;
        this.radius = radius;
        this.shape = shape;
    }

    public EraseStroke(PointF head,PointF foot, float degree){
        start = head;
        end = foot;
        angle = degree;
    }

    public EraseStroke(PointF point){
        start = point;
    }
}
