/*
 * Lists an asset folder off the main thread and shows the result in the edit screen's shape grid.
 * onPreExecute shows a progress dialog. doInBackground fills the activity's items field from the
 * path. onPostExecute builds a ShapesAdapter over those items and dismisses the dialog. The two
 * steps share the items field.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import ixnozo.adapters.ShapesAdapter;

import java.io.IOException;
import java.util.ArrayList;

public class FileLoadTask extends AsyncTask {
    final InsEditImageActivity activity;
    String path;
    ProgressDialog progressDialog;

    public FileLoadTask(InsEditImageActivity activity, String path) {
        super();
        this.activity = activity;
        this.path = path;
    }

    protected Boolean loadFiles(Void[] params) {
        try {
            this.activity.items = new ArrayList<>();
            this.activity.items = this.activity.listAssetList(this.path);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("NewApi")
    protected void showFiles(Boolean result) {
        this.activity.shapeGrid.setAdapter(new ShapesAdapter(this.activity.getApplicationContext(), this.activity.items, this.path));
        progressDialog.dismiss();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadFiles(null);
    }

    @Override
    protected void onPostExecute(Object result) {
        showFiles((Boolean) result);
    }

    @SuppressLint("InlinedApi")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(this.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();
    }
}
