/*
 * TouchCallback for ShapeTouchHandler whose onReset does nothing.
 */
package star.fragments;

class NoOpCallback implements TouchCallback {
	final ShapeTouchHandler owner;

	NoOpCallback(ShapeTouchHandler owner) {
		this.owner = owner;
	}
	
	@Override
	public void onReset() {
	}	
}
