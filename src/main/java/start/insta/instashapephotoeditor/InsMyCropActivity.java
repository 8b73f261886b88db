/*
 * Square crop screen. It loads a picture from SharedState.imageUri, or from SharedState.outputFile
 * when opened from the main screen with the camera extra. The user can rotate it in 90-degree
 * steps and crop it to a fixed 1:1 frame. workingBitmap is the state shared by loading and
 * rotating, and each rotation replaces it with a new bitmap. On crop, the result goes into
 * SharedState.sourceBitmap. SharedState.cropOrigin then decides what follows: "main" clears the
 * app's files folder and opens InsEditImageActivity, and "gll" returns RESULT_OK to the caller.
 */
package start.insta.instashapephotoeditor;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.edmodo.cropper.CropImageView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ixnozo.classes.BitmapUtils;
import ixnozo.classes.SharedState;

import java.io.File;
import java.io.IOException;

public class InsMyCropActivity extends Activity implements View.OnClickListener {
	CropImageView cropView;
	ImageButton leftButton, rightButton, cropButton;
	ImageView backImage;
	Bitmap workingBitmap;
	int screenWidth, screenHeight;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	Boolean fromMain=false;
	Uri imageUri;

	private void initViews() {
		leftButton = (ImageButton) findViewById(R.id.Button_left);
		rightButton = (ImageButton) findViewById(R.id.Button_right);
		cropButton = (ImageButton) findViewById(R.id.Button_crop);
		backImage = (ImageView) findViewById(R.id.imgback);
		cropView = (CropImageView) findViewById(R.id.cropImageView);
		// A 10:10 ratio keeps the crop frame square whatever the image size.
		cropView.setFixedAspectRatio(true);
		cropView.setAspectRatio(10, 10);

	}

	/**
	 * Deletes the contents depth first and the directory last, because File.delete only removes an
	 * empty directory. The return value is that of the final delete, and the results for children
	 * are not checked. A path that does not exist gives false.
	 */
	public static boolean deleteRecursive(File fileOrDirectory){
		
		if (fileOrDirectory.exists()) { 
		
		File[] files = fileOrDirectory.listFiles();
		if (files == null) {
			return true;
		}
		
		for(int i=0; i < files.length; i++) {
			if (files[i].isDirectory()) {
				deleteRecursive(files[i]);
			}
			else {
				files[i].delete();
			}
		}
	}
	return(fileOrDirectory.delete());
}
	public Bitmap rotateBitmap(Bitmap source, float angle) {
		android.graphics.Matrix matrix = new android.graphics.Matrix();
		matrix.preRotate(angle);
		// createBitmap maps the rotated bounds back to the origin, so a 400x300 image comes out
		// 300x400 after a 90-degree turn. The filter flag smooths the resampled pixels.
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
	}

	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.Button_crop:
			// Any cropOrigin other than "main" or "gll" neither stores the crop nor sets a result;
			// the screen just finishes.
			if (SharedState.cropOrigin.equals("main")) {
				String mPath = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/"
						+  getResources().getString(R.string.app_name)+"/files";
				// The app's files folder on external storage is emptied before a new edit starts.
				deleteRecursive(new File(mPath));
				SharedState.sourceBitmap = cropView.getCroppedImage();
				Intent intent = new Intent(this, InsEditImageActivity.class);
				 startActivity(intent);
				 
			}
			else if(SharedState.cropOrigin.equals("gll")) {
				SharedState.sourceBitmap = cropView.getCroppedImage();
				setResult(RESULT_OK);
			}
			// The screen finishes on every crop path, so back never returns to it.
			finish();
			break;
		case R.id.imgback:
			onBackPressed();
			break;
		case R.id.Button_left:
			// The rotation replaces workingBitmap, so taps add up: four left taps bring the image
			// back to its starting orientation.
			cropView.setImageBitmap(workingBitmap = rotateBitmap(workingBitmap, -90));
			break;
		case R.id.Button_right:
			cropView.setImageBitmap(workingBitmap = rotateBitmap(workingBitmap, 90));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insactivity_my_crop);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		initViews();
		// Look up the AdView as a resource and load a request.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {

		}
		DisplayMetrics metrics = getApplicationContext().getResources()
				.getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
		
		prefs = getSharedPreferences("mypref", MODE_PRIVATE);
		prefsEditor = prefs.edit();
		// The value defaults to false when the extra is absent.
		fromMain=getIntent().getBooleanExtra("isFromMain", false);
		// This overwrites SharedState.cameraExtra every time, with null when the intent has no
		// "camera" extra.
		SharedState.cameraExtra = getIntent().getStringExtra("camera");
		String fromCamera=SharedState.cameraExtra;
		if(SharedState.imageUri!=null){
			imageUri = SharedState.imageUri;
			// Load the picked image
			try {
				// The image is scaled against the screen height. The copy gives a mutable
				// ARGB_8888 bitmap apart from the decoded one.
				workingBitmap = BitmapUtils.loadScaledBitmap(getApplicationContext(), imageUri, screenHeight);
				workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
				
			} catch (IOException e) {
				
				e.printStackTrace();
				// Without a picture there is nothing to crop or rotate.
				finish();
			}
		}
		// fromCamera comes from the "camera" extra and is null when that extra is absent, so this
		// test relies on fromMain being false in that case.
		if(fromMain.equals(true)&&fromCamera.equals("cameraimage"))
		{
			try {
			// The file is decoded within the screen height and width, then turned upright from its
			// EXIF orientation. Any failure is only logged, which leaves workingBitmap as it was.
			workingBitmap=(BitmapUtils.decodeSampledBitmap(SharedState.outputFile, screenHeight,screenWidth));
			workingBitmap=BitmapUtils.rotateBitmapByExif(SharedState.outputFile, workingBitmap);
			workingBitmap = workingBitmap.copy(Bitmap.Config.ARGB_8888, true);
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		// When both sources loaded, the camera branch ran last, so its bitmap is the one shown.
		cropView.setImageBitmap(workingBitmap);
		backImage.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		cropButton.setOnClickListener(this);

	}

	@Override
	protected void onDestroy() {
		// This clears the keep-screen-on flag added in onCreate.
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onDestroy();
	}
}
