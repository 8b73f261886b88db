package star.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One shape as stored: numbers are strings, points are flat x,y lists (one per contour) and the
 * point buffer holds each contour's fan centre (x at 2i, y at 2i+1). Short keys keep the file small.
 */
public class ShapeData {
    /**
     * Gson leaves any field whose key is missing as null, so every getter here can return null.
     */
    @SerializedName("s")
    private String span;
    @SerializedName("ps")
    private String pixelScale;
    @SerializedName("ds")
    private String dashScale;
    @SerializedName("x0")
    private String minX;
    @SerializedName("x1")
    private String maxX;
    @SerializedName("y0")
    private String minY;
    @SerializedName("y1")
    private String maxY;
    @SerializedName("cx")
    private String centerX;
    @SerializedName("cy")
    private String centerY;
    /**
     * There is one flag per contour in points, and the catalog test expects them in the same
     * order.
     */
    @SerializedName("f")
    private List<ClosedFlag> closedFlags;
    @SerializedName("p")
    private List<PointList> points;
    /**
     * This holds two entries per contour (x at 2i, y at 2i+1), so its size must be twice the size
     * of points.
     */
    @SerializedName("b")
    private List<BufferValue> pointBuffer;

    public String getSpan() {
        return span;
    }

    public String getPixelScale() {
        return pixelScale;
    }

    public String getDashScale() {
        return dashScale;
    }

    public String getMinX() {
        return minX;
    }

    public String getMaxX() {
        return maxX;
    }

    public String getMinY() {
        return minY;
    }

    public String getMaxY() {
        return maxY;
    }

    public String getCenterX() {
        return centerX;
    }

    public String getCenterY() {
        return centerY;
    }

    public List<ClosedFlag> getClosedFlags() {
        return closedFlags;
    }

    public List<PointList> getPoints() {
        return points;
    }

    public List<BufferValue> getPointBuffer() {
        return pointBuffer;
    }
}
