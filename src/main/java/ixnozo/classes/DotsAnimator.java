/*
 * Runs one tick of the dots bar's bounce: it steps the active dot in the current direction, turns
 * at either end and redraws.
 */
package ixnozo.classes;

class DotsAnimator implements Runnable {
    final DotsProgressBar bar;

    DotsAnimator(DotsProgressBar bar) {
        this.bar = bar;
    }

    public void run() {
        bar.activeIndex = bar.activeIndex + bar.direction;
        // With six dots, index 5 stepping to 6 turns back to 4, and 0 stepping to -1 turns to 1.
        if(bar.activeIndex < 0) {
            bar.activeIndex = 1;
            bar.direction = 1;
        } else if(bar.activeIndex > bar.dotsCount - 1) {
            if(bar.dotsCount - 2 >= 0) {
                bar.activeIndex = bar.dotsCount - 2;
                bar.direction = -1;
            } else {
                bar.activeIndex = 0;
                bar.direction = 1;
            }
        }

        bar.invalidate();
        // Reposts itself until removeCallbacks stops it, as the bar does when it leaves its window.
        bar.handler.postDelayed(bar.animationRunnable, 300L);
    }
}
