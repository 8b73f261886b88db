/*
 * Opens the saved images screen from the main screen with an explicit intent. No result is
 * expected back.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.view.View;

class OpenSavedImagesClickListener implements View.OnClickListener {
    final InsMainActivity activity;

    OpenSavedImagesClickListener(InsMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(this.activity,
                InsSave_Images_ShowActivity.class);
        this.activity.startActivity(intent);
    }
}
