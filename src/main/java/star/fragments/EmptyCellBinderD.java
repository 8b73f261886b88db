package star.fragments;

import android.widget.LinearLayout;

/**
 * Container callback that takes no action when the container is ready.
 */
class EmptyCellBinderD implements ContainerCallback
{
    final ShapeCatalogFragment owner;

    EmptyCellBinderD( ShapeCatalogFragment owner)
	{
	    this.owner=owner;
	}

    @Override
    public void onContainerReady(LinearLayout container)
	{

	}
}
