package star.fragments;

import android.widget.LinearLayout;

/**
 * Container binder for category 5's grid. It leaves the container unchanged.
 */
class EmptyCategoryBinder2 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyCategoryBinder2(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
