package star.fragments;

import android.widget.LinearLayout;

/**
 * Container binder for category 4's grid. It leaves the container unchanged.
 */
class EmptyCategoryBinder1 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyCategoryBinder1(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
