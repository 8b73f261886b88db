/*
 * Saves the blur renderer's type and strength so they can be restored or compared later;
 * hasChanged uses exact equality, so any strength difference counts.
 */
package star.fragments;

class BlurSnapshot {
	final BlurPanelFragment owner;
	private BlurType savedType;
	private float savedIntensity;
	
	BlurSnapshot(BlurPanelFragment owner) {
		this.owner = owner;
	}
	
	public void save() {
		savedType = owner.blurEffect.getType();
		savedIntensity = owner.blurEffect.getStrength();
	}
		
	public void restore() {
		owner.blurEffect.setType(savedType);
		owner.blurEffect.setStrength(savedIntensity);
	}
	
	public boolean hasChanged() {
		return ((owner.blurEffect.getType() != savedType) ||
			    (owner.blurEffect.getStrength() != savedIntensity));
	}
}
