/*
 * Shows one saved image, whose file path arrives in the "imageID" intent extra, with buttons to go
 * back, share or delete it. Deleting removes the file and its media store row, sets the activity
 * result and then leaves through onBackPressed. That same path tries to show the interstitial ad
 * loaded in onCreate.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

public class InsImage_Activity extends Activity implements OnClickListener {

	ImageButton backButton;
	Context context;
	ImageButton shareButton;
	ImageButton deleteButton;
	/**
	 * Created and loaded in onCreate. If that failed it may be null, which onBackPressed tolerates
	 * by catching all exceptions.
	 */
	private InterstitialAd interstitialAd;

	@SuppressLint("NewApi")
	public static void removeFromMediaStore(ContentResolver contentResolver,
			File file) {
		try {
			String canonicalPath;
			try {
				canonicalPath = file.getCanonicalPath();
			} catch (IOException e) {
				canonicalPath = file.getAbsolutePath();
			}

			final Uri uri = MediaStore.Files.getContentUri("external");
			final int result = contentResolver.delete(uri,
					MediaStore.Files.FileColumns.DATA + "=?",
					new String[] { canonicalPath });
			if (result == 0) {
				final String absolutePath = file.getAbsolutePath();
				if (!absolutePath.equals(canonicalPath)) {
					contentResolver.delete(uri,
							MediaStore.Files.FileColumns.DATA + "=?",
							new String[] { absolutePath });
				}
			}
		} catch (Exception e) {

		}
	}

	String imagePath;

	@Override
	public void onBackPressed() {
		// The activity finishes before the interstitial is shown, so the ad appears over the
		// previous screen.
		super.onBackPressed();
		try {

			if (interstitialAd.isLoaded()) {
				interstitialAd.show();

			}

		} catch (Exception e) {
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_back_gallary:

			onBackPressed();

			break;

		case R.id.btn_share:

			String shareBody = getResources().getString(R.string.app_name);

			// Shares the file through a chooser as an image/jpg stream, with the app name as the
			// subject.
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_SUBJECT, shareBody);
			Uri uri = Uri.fromFile(new File(imagePath));
			intent.setType("image/jpg");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			startActivity(Intent.createChooser(intent, "Share Image"));
			break;

		case R.id.btn_delete:
			// RESULT_OK only when the file is deleted; a missing file or a failed delete goes back
			// with RESULT_CANCELED.
			String currentimage = getIntent().getExtras()
					.getString("imageID");
			Environment.getExternalStorageDirectory().toString();
			File fdelete = new File(currentimage);
			if (fdelete.exists()) {
				if (fdelete.delete()) {
					Log.e("-->", "file Deleted :" + currentimage);
					// Uses the context field set in onCreate to reach the content resolver.
					removeFromMediaStore(context.getContentResolver(),
							fdelete);
					setResult(Activity.RESULT_OK);
					onBackPressed();
					break;
				} else {
					Log.e("-->", "file not Deleted :" + currentimage);
				}
			}
			setResult(Activity.RESULT_CANCELED);
			onBackPressed();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.insnew_insta_shape);

		try {
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			AdView adView = (AdView) findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		try {

			// Loaded here in advance so it can be shown when the user leaves the screen.
			interstitialAd = new InterstitialAd(
					InsImage_Activity.this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			AdRequest adRequest = new AdRequest.Builder()
					.build();
			interstitialAd.loadAd(adRequest);
		} catch (Exception e) {
		}
		context = this;

		// getExtras() must not be null, since the screen depends on the "imageID" path.
		imagePath = getIntent().getExtras().getString("imageID");
		Options options = new Options();
		// Decoded at full size with default options. An unreadable path yields null and an empty
		// ImageView.
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);

		ImageView iv = (ImageView) findViewById(R.id.displayimage);
		iv.setImageBitmap(bitmap);
		backButton = (ImageButton) findViewById(R.id.btn_back_gallary);
		backButton.setOnClickListener(this);
		shareButton = (ImageButton) findViewById(R.id.btn_share);
		shareButton.setOnClickListener(this);
		deleteButton = (ImageButton) findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);
	}

}
