/*
 * Last screen of the editor. It shows SharedState.sourceBitmap in an ImageView, and separate
 * listener classes for save, share and back call into it. Saving snapshots the ImageView's drawing
 * cache, not the stored bitmap, so the file holds what is on screen at its displayed size.
 * saveViewAsImage writes a JPEG into a folder named after the app and registers it with
 * MediaStore. saveImageToFile writes a PNG under SharedState.tempFileName and also replaces
 * SharedState.sourceBitmap with the snapshot. Banner and interstitial ads load in onCreate, and
 * their failures are ignored.
 */
package start.insta.instashapephotoeditor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import ixnozo.classes.SharedState;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Random;

public class InsSaveImageActivity extends Activity {
	ImageView imageView;
	ImageButton saveButton,shareButton;
	ImageView backButton;
	Uri imageUri,contentUri;
	Bitmap savedBitmap;
	boolean saved=false;
	String appName;
	File imageFile;
	private InterstitialAd interstitialAd;
	ProgressDialog progressDialog;
	/**
	 * Inserts a MediaStore row pointing at the file path so gallery apps can list the image.
	 * Errors are swallowed, and the file stays on disk either way.
	 */
	private void addToMediaStore(File file)
	{
		try
		{
	      ContentValues values = new ContentValues();
  values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
  values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
  getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		catch (Exception e)
		{
		}

}
   /**
    * Returns false only when the capture or the write throws. Any earlier file at the temp name is
    * deleted first.
    */
   final Boolean saveImageToFile()
	{
			imageFile = new File(Environment.getExternalStorageDirectory(),SharedState.tempFileName);
			
			if(imageFile.exists())imageFile.delete();
			try
			{
		    SharedState.sourceBitmap = captureView();
		    Bitmap bitmap=SharedState.sourceBitmap;
			this.imageUri = Uri.parse("file://" + imageFile.getPath());       
		    // The stream closes even if compress or flush throws. For PNG, which is lossless, the
		    // quality value 70 is ignored.
		    try (FileOutputStream fos = new FileOutputStream(imageFile)) {
		    bitmap.compress(Bitmap.CompressFormat.PNG,70, fos);
		   
		    fos.flush();
		    }
			}catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		return true;
	}
	final void saveViewAsImage()
	{
		String mPath = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ "/"
				+ appName;
		File folder = new File(mPath);
		// Here imageUri names the folder, not the saved file.
		imageUri =  Uri.parse("file://" + folder.getPath());
		if (!folder.exists()) {
			folder.mkdirs();// directory is created;
		}
		
		// The name has only 10000 possible values, so one already taken by an earlier save is
		// drawn again until a free one comes up.
		File file;
		// The loop exits at the first name not yet taken, so with few saved images it usually ends
		// on the first draw.
		do {
			String fname = "Image-" + (new Random().nextInt(10000)) + ".jpg";
			file = new File(folder, fname);
		} while (file.exists());
		 
		  try {
			  // The previous snapshot is recycled before a new one is taken, so repeated saves
			  // hold only one bitmap.
			  if (savedBitmap != null) {
				  savedBitmap.recycle();
				  savedBitmap = null;
				}
            imageView.setDrawingCacheEnabled(true);
            imageView.refreshDrawableState();
            imageView.buildDrawingCache();
	        savedBitmap = Bitmap.createBitmap(imageView.getWidth(),imageView.getHeight(), Bitmap.Config.RGB_565);
	        savedBitmap = Bitmap.createBitmap(imageView.getDrawingCache());
			  try (FileOutputStream fos = new FileOutputStream(file)) {
			    // JPEG at quality 100, the highest setting.
			    savedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			    fos.flush();
			  }
			    imageView.setDrawingCacheEnabled(false);
			   
			    addToMediaStore(file);
		  }
		  catch (Exception e) {
			  e.printStackTrace();
		         
		        }
	}
	
	 /**
	  * The result has the view's on-screen size, not that of the source bitmap.
	  */
	 public Bitmap captureView() {
	  
	  imageView.setDrawingCacheEnabled(true);
	      imageView.refreshDrawableState();
	      imageView.buildDrawingCache();

	      Bitmap bmap = Bitmap.createBitmap(imageView.getWidth(),imageView.getHeight(), Bitmap.Config.RGB_565);
	       bmap = Bitmap.createBitmap(imageView.getDrawingCache());
	       imageView.setDrawingCacheEnabled(false);
	  return bmap;
	 }

	
	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity first, and a loaded interstitial is shown
		// after that. The catch also covers interstitialAd being null when its setup threw in
		// onCreate.
		super.onBackPressed();
		try{
		if (interstitialAd.isLoaded()) {
			interstitialAd.show();

		}
		}
		catch (Exception e) {
		}
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.insactivity_save_image);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		appName=getResources().getString(R.string.app_name);
	    // Look up the AdView as a resource and load a request.
		try{
	    AdRequest adRequest = new AdRequest.Builder().build();
	    AdView adView = (AdView) this.findViewById(R.id.adView);
	    adView.loadAd(adRequest);
		}
		catch (Exception e) {
		}
			try{
			interstitialAd = new InterstitialAd(this);
			interstitialAd.setAdUnitId(getString(R.string.full));
			// Create ad request.
			AdRequest adR = new AdRequest.Builder().build();
			// Begin loading your interstitial.
			interstitialAd.loadAd(adR);
			}
			catch (Exception e) {
			}
		
		imageView = (ImageView) findViewById(R.id.img_save);
		backButton = (ImageView) findViewById(R.id.imgback_save);
		saveButton=(ImageButton) findViewById(R.id.save);
		shareButton=(ImageButton) findViewById(R.id.share);
		// Shows whatever SharedState.sourceBitmap holds when the screen opens; both save methods
		// capture this view.
		imageView.setImageBitmap(SharedState.sourceBitmap);
		backButton.setOnClickListener(new SaveBackClickListener(this));
		
		
		saveButton.setOnClickListener(new SaveClickListener(this));
		shareButton.setOnClickListener(new ShareClickListener(this));
		
	}
}
