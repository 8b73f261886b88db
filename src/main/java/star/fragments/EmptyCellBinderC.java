package star.fragments;

import android.widget.LinearLayout;

/**
 * Container callback that takes no action when the container is ready.
 */
class EmptyCellBinderC implements ContainerCallback
{
    final ShapeCatalogFragment owner;

    EmptyCellBinderC( ShapeCatalogFragment owner)
	{
	    this.owner=owner;
	}

    @Override
    public void onContainerReady(LinearLayout container)
	{

	}
}
