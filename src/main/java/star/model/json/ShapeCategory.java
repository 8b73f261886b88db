package star.model.json;

import java.util.List;

/**
 * One category of the catalog, its shapes in grid order.
 */
public class ShapeCategory {
    private List<ShapeData> shapes;

    public List<ShapeData> getShapes() {
        return shapes;
    }
}
