/*
 * Completes the top-right content's fade-out: once the animation it is attached to ends, it sets
 * the owner's shapePanelContentTR to GONE.
 */
package star.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class TopRightHideListener extends AnimatorListenerAdapter {

    final ShapePanelFragment owner;

    TopRightHideListener(ShapePanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.shapePanelContentTR.setVisibility(View.GONE);
    }
}
