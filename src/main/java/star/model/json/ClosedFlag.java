package star.model.json;

import com.google.gson.annotations.SerializedName;

/**
 * Whether one contour is closed: "true" or "false".
 */
public class ClosedFlag {
    /**
     * Gson leaves this null when the "v" key is missing.
     */
    @SerializedName("v")
    private String value;

    public String getValue() {
        return value;
    }
}
