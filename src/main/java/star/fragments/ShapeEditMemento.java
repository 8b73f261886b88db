package star.fragments;

/**
 * Holds the state from the moment the panel opens so that Cancel can restore it.
 */
class ShapeEditMemento {
	final ShapeEditFragment owner;
	private int savedStrokeWidth, savedGradientStart;
	private int savedPaletteValue, savedGradientValue;
	private PathShape savedShapePath;
	ShapeEditMemento(ShapeEditFragment _owner) {
		owner = _owner;
	}
	public void save() {
		savedShapePath = owner.shapeRenderer.getShapePath();
		savedGradientStart = owner.strokeEffect.getColor();
		savedStrokeWidth = owner.strokeEffect.getSize();
		savedPaletteValue = owner.strokeEffect.getPaletteColor();
		savedGradientValue = owner.strokeEffect.getOpacity();
	}
	public void restore() {
		owner.shapeRenderer.setShapePath(savedShapePath);
		// The saved path is compared by reference. Its contents are not copied, so changes made
		// inside the path are not undone.
		owner.strokeEffect.setTextureSource(savedShapePath);
		owner.strokeEffect.setSize(savedStrokeWidth);
		owner.strokeEffect.setSelection(savedGradientStart, savedPaletteValue, ColorMode.PALETTE);
		owner.strokeEffect.setSelection(savedGradientStart, savedGradientValue, ColorMode.GRADIENT);
	}
	public boolean hasChanged() {
		// A width or gradient-start change counts only when a path exists. Palette color and range
		// width are not checked.
		return (owner.shapeRenderer.getShapePath() != savedShapePath) || (((owner.strokeEffect.getSize() != savedStrokeWidth) || (owner.strokeEffect.getColor() != savedGradientStart)) && (owner.shapeRenderer.getShapePath() != null));
	}
}
