/*
 * Opens a tapped saved image in its own screen. It records the tapped position on the activity and
 * passes that position's path as the "imageID" extra. The result comes back under request code
 * 512.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class SavedImageClickListener implements AdapterView.OnItemClickListener { // gridview click
    final LoadSavedImagesTask task;

    SavedImageClickListener(LoadSavedImagesTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i;
        i = new Intent(this.task.activity.getApplicationContext(), InsImage_Activity.class);
        this.task.activity.selectedPosition = position;

        i.putExtra("imageID", (this.task.activity.imagePaths).get(position));
        task.activity.startActivityForResult(i, 512);
    }
}
