/*
 * Keeps a snapshot of the shape path and of the stroke width, colour, palette value and opacity
 * for ShapeEditFragment. save takes the snapshot and restore writes it back.
 */
package star.fragments;

class ShapeEditMemento {
	final ShapeEditFragment owner;
	private int savedStrokeWidth, savedColor;
	private int savedPaletteValue, savedOpacity;
	private PathShape savedShapePath;
	ShapeEditMemento(ShapeEditFragment _owner) {
		owner = _owner;
	}
	public void save() {
		// Only the renderer's path object is kept, not a copy of its points.
		savedShapePath = owner.shapeRenderer.getShapePath();
		savedColor = owner.strokeEffect.getColor();
		savedStrokeWidth = owner.strokeEffect.getSize();
		savedPaletteValue = owner.strokeEffect.getPaletteColor();
		savedOpacity = owner.strokeEffect.getOpacity();
	}
	public void restore() {
		owner.shapeRenderer.setShapePath(savedShapePath);
		owner.strokeEffect.setTextureSource(savedShapePath);
		owner.strokeEffect.setSize(savedStrokeWidth);
		// Both modes are set in turn, so the palette value and the opacity are each restored
		// together with the saved colour.
		owner.strokeEffect.setSelection(savedColor, savedPaletteValue, ColorMode.PALETTE);
		owner.strokeEffect.setSelection(savedColor, savedOpacity, ColorMode.GRADIENT);
	}
	/**
	 * The path is compared by reference, so any other path object counts as a change.
	 */
	public boolean hasChanged() {
		// A width or colour change counts only when a path exists. Palette color and opacity
		// are not checked.
		return (owner.shapeRenderer.getShapePath() != savedShapePath) || (((owner.strokeEffect.getSize() != savedStrokeWidth) || (owner.strokeEffect.getColor() != savedColor)) && (owner.shapeRenderer.getShapePath() != null));
	}
}
