/*
 * Opens the image picker from the main screen, after marking the crop flow's origin as "main" in
 * shared state.
 */
package start.insta.instashapephotoeditor;

import android.view.View;

import ixnozo.classes.SharedState;

class OpenGalleryClickListener implements View.OnClickListener {
    final InsMainActivity activity;

    OpenGalleryClickListener(InsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        SharedState.cropOrigin = "main";
        this.activity.pickImage();
    }
}
