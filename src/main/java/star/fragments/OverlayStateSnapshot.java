/*
 * Saves the overlay effect's colour, alpha and progress through the owning panel, and can later
 * write them back or report whether they changed. save reads owner.overlayEffect, so it only works
 * after the panel has fetched that effect.
 */
package star.fragments;

class OverlayStateSnapshot {
    final OverlayFragment owner;
    private int savedAlpha;
    private int savedColor;
    private float savedProgress;

    OverlayStateSnapshot(OverlayFragment overlayFragment) {
        this.owner = overlayFragment;
    }

    public void save() {
        this.savedColor = this.owner.overlayEffect.getColor();
        this.savedAlpha = this.owner.overlayEffect.getAlpha();
        this.savedProgress = this.owner.overlayEffect.getProgress();
    }

    public void restore() {
        // Writing the saved values through the setters also rebuilds the effect's colour
        // components from the saved colour.
        this.owner.overlayEffect.setProgress(this.savedProgress);
        this.owner.overlayEffect.setColor(this.savedColor);
        this.owner.overlayEffect.setAlpha(this.savedAlpha);
    }

    /**
     * Alpha is not compared, and progress is compared exactly as floats.
     */
    public boolean hasChanged() {
        return this.owner.overlayEffect.getColor() != this.savedColor || this.owner.overlayEffect.getProgress() != this.savedProgress;
    }
}
