package star.fragments;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills category 3 cells. The field named category actually holds the cell height, which is width
 * divided by three.
 */
class CategoryCellBinder3 implements CellFiller {
    final int category;
    final ShapeCatalogFragment owner;
    final View.OnClickListener listener;

    CategoryCellBinder3(ShapeCatalogFragment catalog, int height,
                       View.OnClickListener listener) {
        this.owner = catalog;
        this.category = height;
        this.listener = listener;
    }

    @Override
    public void fillCell(int x, int y, LinearLayout row) {
        // Cell index is 3*x+y. For example, x=2, y=1 gives shape 7. This assumes y runs across
        // three columns.
        owner.addShapeView(3, (3 * x + y), category, row,
                listener);
    }
}
