/*
 * Supplies a catalog grid with a container callback whose bind leaves the given layout unchanged.
 */
package star.fragments;

import android.widget.LinearLayout;

class EmptyContainerBinder6 implements ContainerBinder {
    final ShapeCatalogFragment owner;

    EmptyContainerBinder6(ShapeCatalogFragment catalog) {
        owner = catalog;
    }

    @Override
    public void bind(LinearLayout layout) {
    }
}
