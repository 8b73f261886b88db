/*
 * Runs controller callbacks on the main looper. Message 1 shows msg.obj as a toast, and message 0
 * saves to the gallery or shares.
 */
package star.fragments;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class MainHandler extends Handler {

    final ShapeEraserController controller;

    MainHandler(ShapeEraserController controller, Looper looper) {
        super(looper);
        this.controller = controller;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                controller.showToast((String) msg.obj);
                break;
            case 0:
                // Any target other than GALLERY, null included, is shared.
                if (controller.saveTarget != SaveTarget.GALLERY) {
                    controller.share();
                } else {
                    controller.save();
                }
                break;
        }
        super.handleMessage(msg);
    }
}
