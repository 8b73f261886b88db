package star.fragments;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills category 3 cells. The field cellSize holds the cell height, which is the screen width
 * divided by three.
 */
class CategoryCellBinder3 implements CellFiller {
    /**
     * Every cell of this grid gets the same size and click listener.
     */
    final int cellSize;
    final ShapeCatalogFragment owner;
    final View.OnClickListener listener;

    CategoryCellBinder3(ShapeCatalogFragment catalog, int cellSize,
                       View.OnClickListener listener) {
        this.owner = catalog;
        this.cellSize = cellSize;
        this.listener = listener;
    }

    /**
     * x is the grid row and y the column, as ViewUtils.buildGrid passes them to fillCell.
     */
    @Override
    public void fillCell(int x, int y, LinearLayout row) {
        // Cell index is 3*x+y. For example, x=2, y=1 gives shape 7. This assumes y runs across
        // three columns.
        owner.addShapeView(3, (3 * x + y), cellSize, row,
                listener);
    }
}
