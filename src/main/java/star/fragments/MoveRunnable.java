/*
 * Moves the renderer's image one step and requests a redraw, capping each axis so the image edge
 * stops at the view border instead of passing it.
 */
package star.fragments;

class MoveRunnable implements Runnable {
    private float deltaY;
    private float deltaX;
    private float divisor, divisorStep;
    final ShapeEraserController controller;

    public MoveRunnable(ShapeEraserController controller, float deltaX, float deltaY) {
        this.controller = controller;
        divisor = 0.5f;
        divisorStep = 0.002f;
        // Each step uses a tenth of the offset, so clampPosition's -40 becomes -4.
        this.deltaX = deltaX / 10f;
        this.deltaY = deltaY / 10f;
    }

    @Override
    public void run() {
        boolean xCapped = false;
        boolean yCapped = false;
        float iterX = deltaX;
        float iterY = deltaY;

        // A capped step is the gap divided by divisor, so after the multiply below the edge lands
        // on the border. For example, left 3 with divisor 0.5 gives iterX -6, a move of -3.
        if (deltaX < 0 && controller.renderer.getTransform().bounds.left + deltaX < 0) {
            iterX = -controller.renderer.getTransform().bounds.left / divisor;
            xCapped = true;

        } else if (deltaX > 0 && controller.renderer.getTransform().bounds.right + deltaX > controller.viewWidth) {
            iterX = (controller.viewWidth - controller.renderer.getTransform().bounds.right) / divisor;
            xCapped = true;

        }

        if (deltaY < 0 && controller.renderer.getTransform().bounds.top + deltaY < 0) {
            iterY = -controller.renderer.getTransform().bounds.top / divisor;
            yCapped = true;

        } else if (deltaY > 0 && controller.renderer.getTransform().bounds.bottom + deltaY > controller.viewHeight) {
            iterY = (controller.viewHeight - controller.renderer.getTransform().bounds.bottom) / divisor;
            yCapped = true;

        }
        // Uncapped steps are scaled too: -4 moves the image by -2 on the first run.
        controller.renderer.getTransform().translate(iterX * divisor, iterY * divisor);
        divisor -= divisorStep;
        controller.requestRender();

        // The pause is skipped only when both axes were capped; an interrupt ends run.
        if (!xCapped || !yCapped) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
