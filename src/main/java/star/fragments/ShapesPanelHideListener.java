/*
 * Completes the shapes panel's fade-out: once the animation it is attached to ends, it sets the
 * owner's shapesPanel to GONE.
 */
package star.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShapesPanelHideListener extends AnimatorListenerAdapter {

    final ShapePanelFragment owner;

    ShapesPanelHideListener(ShapePanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.shapesPanel.setVisibility(View.GONE);
    }
}
