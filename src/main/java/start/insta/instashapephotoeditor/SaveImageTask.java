/*
 * Saves the composed image in the background for the save button. onPreExecute puts a progress
 * dialog on the activity. doInBackground calls saveViewAsImage. onPostExecute shows a toast naming
 * appName, dismisses the dialog and leaves the screen.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

class SaveImageTask extends AsyncTask {
    final SaveClickListener parentListener;

    SaveImageTask(SaveClickListener parentListener) {
        this.parentListener = parentListener;
    }

    protected Void saveImage(Void[] params) {
        parentListener.activity.saveViewAsImage();
        return null;
    }

    protected void finishSave(Void result) {
        Toast.makeText(parentListener.activity.getApplicationContext(), "Image Successfully Saved In " + parentListener.activity.appName + "...!", Toast.LENGTH_SHORT).show();
        parentListener.activity.progressDialog.dismiss();
        parentListener.activity.onBackPressed();
    }

    @Override
    protected Object doInBackground(Object... params) {
        return saveImage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        finishSave((Void) result);
    }

    @SuppressLint("InflateParams")
    @Override
    protected void onPreExecute() {
        // The dialog is kept on the activity so finishSave can dismiss it after the background
        // save ends.
        parentListener.activity.progressDialog = new ProgressDialog(parentListener.activity, ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
        parentListener.activity.progressDialog.setMessage("Please Wait...");
        parentListener.activity.progressDialog.show();
        super.onPreExecute();
    }
}
