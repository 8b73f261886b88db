package star.model.json;

import com.google.gson.annotations.SerializedName;

/**
 * One coordinate, stored as a string.
 */
public class PointValue {
    /**
     * Kept as text, so Gson does no number conversion here.
     */
    @SerializedName("v")
    private String value;

    public String getValue() {
        return value;
    }
}
