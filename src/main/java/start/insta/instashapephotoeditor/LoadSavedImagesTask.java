/*
 * Loads saved-image paths in the background and shows them in the saved images grid. onPreExecute
 * shows a cancelable progress dialog and clears the activity's path list. doInBackground refills
 * the list from loadImagePaths. onPostExecute sets up the grid only when at least one path exists,
 * and dismisses the dialog either way.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.GridView;

import ixnozo.adapters.GalleryAdapter;

public class LoadSavedImagesTask extends AsyncTask {
    ProgressDialog progressDialog;
    final InsSave_Images_ShowActivity activity;

    public LoadSavedImagesTask(InsSave_Images_ShowActivity activity) {
        super();
        this.activity = activity;
    }

    protected Void loadImages(Void[] params) {
        this.activity.imagePaths = this.activity.loadImagePaths();
        return null;
    }

    protected void showImages(Void result) {
        super.onPostExecute(result);
        if ((this.activity.imagePaths != null) && (this.activity.imagePaths.size() >= 1)) {
            this.activity.gridView = ((GridView) this.activity.findViewById(R.id.gridView1));
            this.activity.adapter = new GalleryAdapter(this.activity, this.activity.imagePaths);
            this.activity.gridView.setAdapter(this.activity.adapter);
            this.activity.gridView.setOnItemClickListener(new SavedImageClickListener(this));
        }
        // Errors from dismissing are swallowed, since the user may already have canceled the
        // dialog.
        try {
            this.progressDialog.dismiss();
        } catch (Exception e) {
        }
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadImages((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showImages((Void) result);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onPreExecute() {
        this.progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        this.progressDialog.setTitle("Please Wait...");
        this.progressDialog.setCancelable(true);
        this.progressDialog.setCanceledOnTouchOutside(true);
        this.progressDialog.show();
        // The path list is cleared here, so imagePaths must be non-null before the task starts.
        this.activity.imagePaths.clear();
        super.onPreExecute();
    }
}
