package star.fragments;

import android.animation.ObjectAnimator;
import android.widget.HorizontalScrollView;

/**
 * Jumps the category strip to its far end and then animates it back to the start over 400 ms.
 */
class ScrollToStartRunnable implements Runnable {
    final CategoryFragment owner;
    private final HorizontalScrollView scrollView;

    ScrollToStartRunnable(CategoryFragment owner, HorizontalScrollView scrollView) {
        this.owner = owner;
        this.scrollView = scrollView;
    }

    @Override
    public void run() {
        // A value past the scroll range is clamped by HorizontalScrollView, so this lands at the
        // far end.
        scrollView.scrollTo(scrollView.getWidth(), 0);
        // With one value, the animation runs from the current scrollX to 0.
        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollX", new int[] {0});
        animator.setDuration(400);
        animator.start();
    }
}
