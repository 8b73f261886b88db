package star.fragments;

import android.graphics.PointF;

/**
 * Flings the image after a short drag: it keeps the drag's speed, slows down step by step, and
 * snaps back to the view edges when it stops. cancelMove interrupts it.
 */
class StartMoveRunnable implements Runnable {
    final ShapeEraserController controller;
    private float speedX, speedY;

    StartMoveRunnable(ShapeEraserController controller, long dragTime, int factor, PointF distance) {
        this.controller = controller;
        // Pixels per 16 ms frame, e.g. a 150 px drag in 100 ms starts at 24 px a frame.
        float frames = Math.max(dragTime, 1) / 16f;
        speedX = factor * distance.x / frames;
        speedY = factor * distance.y / frames;
    }

    @Override
    public void run() {
        // Stops once the speeds add up to 0.5 px a frame or less; from 24 px at 0.9 per frame that
        // takes about 37 frames.
        while (Math.abs(speedX) + Math.abs(speedY) > 0.5f) {
            controller.renderer.getTransform().translate(speedX, speedY);
            controller.requestRender();
            speedX *= 0.9f;
            speedY *= 0.9f;
            try {
                Thread.sleep(16);
            } catch (InterruptedException e) {
                // An interruption returns at once, without snapping back to the edges.
                return;
            }
        }
        controller.clampPosition();
    }
}
