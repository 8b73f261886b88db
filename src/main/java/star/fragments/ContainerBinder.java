package star.fragments;

import android.widget.LinearLayout;

/**
 * Given the grid once all its cells are filled.
 */
public interface ContainerBinder {
    /**
     * Called once by ViewUtils.createGrid, after every row has been added.
     */
    void bind(LinearLayout layout);
}
