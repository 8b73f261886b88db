package star.model.json;

import java.util.List;

/**
 * The root of shape.json: the shape categories in tab order.
 */
public class ShapeSet {
    private List<ShapeCategory> categories;

    public List<ShapeCategory> getCategories() {
        return categories;
    }
}
