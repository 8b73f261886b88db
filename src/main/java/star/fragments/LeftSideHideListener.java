/*
 * Completes the panel's fade-out: once the animation it is attached to ends, it sets the owner's
 * shapePanelContent to GONE.
 */
package star.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LeftSideHideListener extends AnimatorListenerAdapter {

    final ShapePanelFragment owner;

    LeftSideHideListener(ShapePanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.shapePanelContent.setVisibility(View.GONE);
    }

}
