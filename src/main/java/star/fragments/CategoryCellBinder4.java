package star.fragments;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills category 4 cells. The field cellSize holds the cell height passed in by the catalog.
 */
class CategoryCellBinder4 implements CellFiller {
    final int cellSize;
    final ShapeCatalogFragment owner;
    final View.OnClickListener listener;

    CategoryCellBinder4(ShapeCatalogFragment catalog, int cellSize,
                       View.OnClickListener listener) {
        owner = catalog;
        this.cellSize = cellSize;
        this.listener = listener;
    }

    /**
     * x is the grid row and y the column; indices stay distinct only while a row has at most three
     * cells.
     */
    @Override
    public void fillCell(int x, int y, LinearLayout row) {
        // Cell index is 3*x+y. The grid is 3 by 4, so there are up to twelve shapes in category 4.
        owner.addShapeView(4, (3 * x + y), cellSize, row,
                listener);
    }

}
