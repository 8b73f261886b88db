/*
 * Fills one cell of a three-column grid by asking the owner to add shape row*3+column of category
 * 9, so row 0, column 0 adds shape 0, using the stored cell size and click listener.
 */
package star.fragments;

import android.view.View;
import android.widget.LinearLayout;

class CategoryCellBinder9 implements CellFiller
{
    final int cellSize;
    final View.OnClickListener clickListener;
    final ShapeCatalogFragment owner;

    CategoryCellBinder9( ShapeCatalogFragment owner, int cellSize, View.OnClickListener onClickListener)
	{
	    this.owner=owner;
	    this.cellSize=cellSize;
	    clickListener=onClickListener;
	}

    @Override
    public void fillCell(int row, int column, LinearLayout rowLayout)
	{
	    owner.addShapeView(9,row*3+column,cellSize,rowLayout,clickListener);
	}
}
