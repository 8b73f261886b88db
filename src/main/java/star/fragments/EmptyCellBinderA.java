package star.fragments;

import android.widget.LinearLayout;

/**
 * Container callback that takes no action when the container is ready.
 */
class EmptyCellBinderA implements ContainerCallback
{
    final ShapeCatalogFragment owner;

    EmptyCellBinderA( ShapeCatalogFragment owner)
	{
	    this.owner=owner;
	}

    @Override
    public void onContainerReady(LinearLayout container)
	{

	}
}
