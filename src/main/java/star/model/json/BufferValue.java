package star.model.json;

import com.google.gson.annotations.SerializedName;

/**
 * One coordinate of a contour's fan centre, stored as a string.
 */
public class BufferValue {
    /**
     * The JSON key is "v"; renaming the field does not change it.
     */
    @SerializedName("v")
    private String value;

    public String getValue() {
        return value;
    }
}
