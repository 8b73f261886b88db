/*
 * Holds stroke outlines as lists of flat x,y coordinates with one closed flag per stroke, and
 * turns them into Android paths. computeBounds derives the minimum, maximum, centre, larger extent
 * and two scale factors that the other methods read. drawTo shifts the stored points and then
 * paints them onto a bitmap. toPath builds a path scaled about the current centre without changing
 * the points. createPaint refreshes the bounds as a side effect and returns a thin black stroke
 * paint.
 */
package star.fragments;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.io.Serializable;
import java.util.List;

public class PathShape implements Serializable
{



    Path path;
    /**
     * Entry i tells whether stroke i in points is closed, so this list needs at least as many
     * entries as points.
     */
    List<Boolean> closedFlags;
    Float dashScale;
    /**
     * Each inner list alternates x at even indexes and y at odd ones; an odd length makes the
     * get(k + 1) reads fail.
     */
    List<List<Float>> points;
    Float pixelScale;
    List<Float> pointBuffer;
    Float maxY;
    Float minY;
    Float maxX;
    Float minX;
    Float centerY;
    Float centerX;
    Float span;
    Path  cachedPath;


    /**
     * Draws the strokes centred on the bitmap, with coordinates multiplied by scale. This moves the
     * stored points in place so that minX and minY become 0, so calling it again works on the
     * shifted points.
     */
    void drawTo(Bitmap src, Float width, int color, Float scale) {
        //canvas is going to paint on a bitmap
        Canvas canvas = new Canvas(src);

        int texSize = src.getWidth();

        //calculating the min, max , center of the points which defines our strokes
        this.computeBounds(src.getWidth());
        // Moves every point so the smallest x and y become 0; for example (10,20) and (30,60)
        // become (0,0) and (20,40).
        for (int i = 0; i < this.points.size(); i++) {
            for (int j = 0; j < this.points.get(i).size(); j++) {
                if (j % 2 == 0) {
                    this.points.get(i).set(j, this.points.get(i).get(j) - this.minX.floatValue());
                } else {
                    this.points.get(i).set(j, this.points.get(i).get(j) - this.minY.floatValue());
                }
                this.points.get(i).set(j, this.points.get(i).get(j));
            }
        }

        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke width is given per 1000 pixels of bitmap width, so a width of 5 draws 5 px on
        // a 1000 px bitmap and 10 px on a 2000 px one.
        paint.setStrokeWidth((((float) texSize) * width.floatValue()) / 1000.0f);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);

        PointF t = new PointF();
        Path p = new Path();
        // All strokes go into one Path, with each moveTo starting a new subpath; the centre used
        // here still holds the value computed before the shift.
        for (int i = 0; i < this.points.size(); i++) {
            for (int k = 0; k < this.points.get(i).size(); k += 2) {
                Float x = this.points.get(i).get(k);
                Float y = this.points.get(i).get(k + 1);
                if (k == 0) {
                    p.moveTo((x.floatValue() - this.centerX.floatValue()) * scale, (y.floatValue() - this.centerY.floatValue()) * scale);
                } else {
                    p.lineTo((x.floatValue() - this.centerX.floatValue()) * scale, (y.floatValue() - this.centerY.floatValue()) * scale);
                }
            }
            if (this.closedFlags.get(i).booleanValue()) {
                p.close();
            }
        }
        // Recomputes the bounds on the shifted points, so the translate below uses the new centre;
        // both offsets use half the bitmap width with integer division, so a width of 1001 gives
        // 500.
        computeBounds(src.getWidth());
        canvas.translate((((float) (src.getWidth() / 2)) - this.centerX), (((float) (src.getWidth() / 2)) - this.centerY));
        canvas.drawPath(p, paint);
    }

    /**
     * Scales the points about the current center by scale, so computeBounds must have set the
     * center first.
     */
    public Path toPath(Float scale) {
        // Example: with centre (10,10) and scale 2, the point (20,10) maps to (30,10), and the
        // centre itself stays fixed.
        Path path = new Path();
        for (int j = 0; j < this.points.size(); j++) {
            for (int k = 0; k < this.points.get(j).size(); k += 2) {
                Float x = this.points.get(j).get(k);
                Float y = this.points.get(j).get(k + 1);
                if (k == 0) {
                    path.moveTo(this.centerX.floatValue() + ((x.floatValue() - this.centerX.floatValue()) * scale.floatValue()), this.centerY.floatValue() + ((y.floatValue() - this.centerY.floatValue()) * scale.floatValue()));
                } else {
                    path.lineTo(this.centerX.floatValue() + ((x.floatValue() - this.centerX.floatValue()) * scale.floatValue()), this.centerY.floatValue() + ((y.floatValue() - this.centerY.floatValue()) * scale.floatValue()));
                }
            }
            if (this.closedFlags.get(j).booleanValue()) {
                path.close();
            }
        }
        return path;
    }

    public Paint createPaint(int texSizeInPx) {
        // Called for its side effect of refreshing the bounds and scales; the returned paint does
        // not depend on them.
        computeBounds(texSizeInPx);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeWidth(1.0f);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        return paint;
    }
    /**
     * With no points, the minimums stay at positive infinity and the maximums at negative
     * infinity, so the centres become NaN.
     */
    void computeBounds(int texSizePx) {
        Float minx = Float.POSITIVE_INFINITY;
        Float maxx = Float.NEGATIVE_INFINITY;
        Float miny = Float.POSITIVE_INFINITY;
        Float maxy = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < this.points.size(); i++) {
            for (int j = 0; j < this.points.get(i).size(); j++) {
                if (j % 2 == 0) {
                    if (this.points.get(i).get(j).floatValue() > maxx.floatValue()) {
                        maxx = this.points.get(i).get(j);
                    }
                    if (this.points.get(i).get(j).floatValue() < minx.floatValue()) {
                        minx = this.points.get(i).get(j);
                    }
                } else {
                    if (this.points.get(i).get(j).floatValue() > maxy.floatValue()) {
                        maxy = this.points.get(i).get(j);
                    }
                    if (this.points.get(i).get(j).floatValue() < miny.floatValue()) {
                        miny = this.points.get(i).get(j);
                    }
                }
            }
        }
        this.minX = minx;
        this.maxX = maxx;
        this.minY = miny;
        this.maxY = maxy;
        this.centerX = (this.minX + this.maxX) / 2.0f;
        this.centerY = (this.minY + this.maxY) / 2.0f;
        Float extent = this.maxX - this.minX;
        Float height = this.maxY - this.minY;
        // Keeps the larger of width and height; a tie or a NaN comparison falls back to height.
        if (!(extent.floatValue() > height.floatValue())) {
            extent = height;
        }
        // A zero size leaves the earlier scales unchanged; otherwise, for a size of 900 and an
        // extent of 300, dashScale is 1 and pixelScale is 3.
        if (texSizePx != 0) {
            this.dashScale = Float.valueOf(((float) texSizePx) / (3.0f * extent.floatValue()));
            this.pixelScale = Float.valueOf(((float) texSizePx) / extent.floatValue());
        }
        if (this.maxX - this.minX > this.maxY - this.minY) {
            this.span = Float.valueOf(this.maxX.floatValue() - this.minX.floatValue());
        } else {
            this.span = Float.valueOf(this.maxY.floatValue() - this.minY.floatValue());
        }
    }

}
