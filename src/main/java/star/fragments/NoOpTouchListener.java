/*
 * Returns false for every touch, so the GL view consumes none until loadImage installs
 * ShapeTouchHandler.
 */
package star.fragments;

import android.view.MotionEvent;
import android.view.View;

class NoOpTouchListener implements View.OnTouchListener {
    final ShapeEraserController controller;

    NoOpTouchListener(ShapeEraserController controller) {
        this.controller = controller;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
