/*
 * Jumps the blur type strip to its right end, then animates its scrollX back to 0 over 400 ms.
 */
package star.fragments;

import android.animation.ObjectAnimator;

class ScrollToEndTask implements Runnable {
	final BlurPanelFragment owner;
	
	ScrollToEndTask(BlurPanelFragment owner) {
		this.owner = owner;	
	}
	
	@Override
	public void run() {
		owner.modeScroller.scrollTo(owner.modeScroller.getWidth(), 0);
		ObjectAnimator animator = ObjectAnimator.ofInt(owner.modeScroller, "scrollX", new int[] {0});
		
		animator.setDuration(400);
	    animator.start();
	}
}
