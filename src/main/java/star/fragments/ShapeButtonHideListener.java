/*
 * Completes the shape button's fade-out: once the animation it is attached to ends, it sets the
 * owner's shapeButton to GONE.
 */
package star.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ShapeButtonHideListener extends AnimatorListenerAdapter {

    final ShapePanelFragment owner;

    ShapeButtonHideListener(ShapePanelFragment fragment) {
        owner = fragment;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        owner.shapeButton.setVisibility(View.GONE);
    }
}
