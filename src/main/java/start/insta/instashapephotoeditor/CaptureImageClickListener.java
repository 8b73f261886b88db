/*
 * Opens the camera from the main screen. It first marks the crop flow's origin as "main" in shared
 * state, then awaits the result.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import ixnozo.classes.SharedState;

class CaptureImageClickListener implements View.OnClickListener {
    final InsMainActivity activity;

    CaptureImageClickListener(InsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedState.cropOrigin = "main";
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        // The "output" extra makes the capture app write the full photo into
        // SharedState.outputFile, so the image comes back as a file and not as an extra.
        intent.putExtra("output", Uri.fromFile(SharedState.outputFile));
        this.activity.startActivityForResult(intent, 2);
    }
}
