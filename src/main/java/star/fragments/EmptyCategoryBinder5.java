package star.fragments;

import android.widget.LinearLayout;

/**
 * Container binder for category 8's grid. It leaves the container unchanged.
 */
class EmptyCategoryBinder5 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyCategoryBinder5(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
