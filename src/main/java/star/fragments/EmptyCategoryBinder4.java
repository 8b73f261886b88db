package star.fragments;

import android.widget.LinearLayout;

/**
 * Container binder for category 7's grid. It leaves the container unchanged.
 */
class EmptyCategoryBinder4 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyCategoryBinder4(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
