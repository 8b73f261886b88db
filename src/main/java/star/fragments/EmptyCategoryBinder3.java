package star.fragments;

import android.widget.LinearLayout;

/**
 * Container binder for category 6's grid. It leaves the container unchanged.
 */
class EmptyCategoryBinder3 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyCategoryBinder3(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
