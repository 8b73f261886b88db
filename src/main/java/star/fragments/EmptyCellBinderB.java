package star.fragments;

import android.widget.LinearLayout;

/**
 * Container callback that takes no action when the container is ready.
 */
class EmptyCellBinderB implements ContainerCallback
{
    final ShapeCatalogFragment owner;

    EmptyCellBinderB( ShapeCatalogFragment owner)
	{
	    this.owner=owner;
	}

    @Override
    public void onContainerReady(LinearLayout container)
	{

	}
}
