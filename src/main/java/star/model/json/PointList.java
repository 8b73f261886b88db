package star.model.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One contour's coordinates as flat x,y pairs.
 */
public class PointList {
    /**
     * Gson leaves this null when "v" is missing; entries alternate x, then y.
     */
    @SerializedName("v")
    private List<PointValue> values;

    public List<PointValue> getValues() {
        return values;
    }
}
