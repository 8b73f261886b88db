package star.fragments;

import android.widget.LinearLayout;

/**
 * Adds the view of one grid cell to its row.
 */
public interface CellFiller {
    /**
     * buildGrid calls this once per cell, row by row, left to right.
     */
    void fillCell(int row, int column, LinearLayout rowLayout);
}
