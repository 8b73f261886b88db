/*
 * Container callback that keeps its owner fragment and does nothing when a container is ready.
 */
package star.fragments;

import android.widget.LinearLayout;

class EmptyContainerCallback1 implements ContainerCallback
{
    final ShapeCatalogFragment owner;

    EmptyContainerCallback1( ShapeCatalogFragment owner)
	{
	    this.owner=owner;
	}

    @Override
    public void onContainerReady(LinearLayout container)
	{

	}
}
