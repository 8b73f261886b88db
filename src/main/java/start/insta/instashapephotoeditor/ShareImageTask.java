/*
 * Writes the composed image to a file in the background, then offers it to other apps as a PNG
 * stream through a share chooser. The activity's imageUri must point at the written file by
 * onPostExecute, because the shared URI is rebuilt from its path.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;

class ShareImageTask extends AsyncTask {
    final InsSaveImageActivity activity;

    ShareImageTask(InsSaveImageActivity activity) {
        super();
        this.activity = activity;
    }

    protected Bitmap createImage(Void[] params) {
        this.activity.saveImageToFile();
        return null;
    }

    @Override
    protected void onPreExecute() {
        try {
            // Capture errors are swallowed so the task still goes on to write and share.
            this.activity.captureView();
        } catch (Exception e) {
        }
    }

    protected void shareImage(Bitmap bitmap) {
        Intent intent = new Intent("android.intent.action.SEND");
        this.activity.contentUri = Uri.fromFile(new File(this.activity.imageUri.getPath()));
        intent.setType("image/png");
        intent.putExtra("android.intent.extra.STREAM",
                this.activity.contentUri);
        this.activity.startActivity(Intent.createChooser(intent,
                "Share Image"));
    }

    @Override
    protected Object doInBackground(Object... params) {
        return createImage((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        shareImage((Bitmap) result);
    }
}
