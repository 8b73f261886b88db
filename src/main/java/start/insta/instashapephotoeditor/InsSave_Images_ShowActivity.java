/*
 * Grid gallery of the images in the app's folder on external storage. onCreate configures the
 * global ImageLoader and the display options, then runs LoadSavedImagesTask off the main thread to
 * fill the grid. loadImagePaths lists that folder. selectedPosition starts at -1, meaning nothing
 * is chosen. onActivityResult acts only after it has changed and a request 512 comes back
 * RESULT_OK; if the file at that position is gone, the item is removed from the adapter.
 */
package start.insta.instashapephotoeditor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageButton;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import ixnozo.adapters.GalleryAdapter;

import java.io.File;
import java.util.ArrayList;

public class InsSave_Images_ShowActivity extends Activity {
	GridView gridView;
	ImageButton backButton;

	ArrayList<String> imagePaths = new ArrayList<String>();
	DisplayImageOptions imageOptions;
	GalleryAdapter adapter;
	File[] files;
	int selectedPosition = -1;

	/**
	 * Sets up the global image loader once; the configuration is passed to ImageLoader.init().
	 */
	public static void initImageLoader(Context context) {
		// Priority 3 is below the normal thread priority of 5. LIFO queueing serves the most
		// recently requested images first. Only one size per image is kept in memory, and disk
		// cache files are named by the MD5 of the image URI.
		com.nostra13.universalimageloader.core.ImageLoaderConfiguration config = new com.nostra13.universalimageloader.core.ImageLoaderConfiguration.Builder(
				context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory()
				.diskCacheFileNameGenerator(new com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator())
				.tasksProcessingOrder(com.nostra13.universalimageloader.core.assist.QueueProcessingType.LIFO).build();
		// Initialize the image loader with the configuration.
		ImageLoader.getInstance().init(config);
	}

	public ArrayList<String> loadImagePaths() {
		ArrayList<String> paths = new ArrayList<String>();

		// path to saved images
		File saveDir = new File(Environment.getExternalStorageDirectory(),
				getResources().getString(R.string.app_name));
		// The folder is created when missing, so a first visit gets an empty list instead of a
		// failure.
		if (!saveDir.exists()) {
			saveDir.mkdirs();// directory is created;
		}
		if (saveDir.isDirectory()) {
			// listFiles can still return null, for example on an I/O error: the grid then stays
			// empty.
			files = saveDir.listFiles();
			for (int i = 0; files != null && i < files.length; i++) {
				paths.add(files[i].getAbsolutePath());
			}
			return paths;
		}

		return paths;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			if (requestCode == 512) {
				if (selectedPosition != -1) {
					File selectedFile = new File(imagePaths.get(selectedPosition));
					// The grid entry is dropped only when its file no longer exists at that path
					// after the return.
					if (!selectedFile.exists()) {

						adapter.removeItem(selectedPosition);
					}
				}

			}

		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initImageLoader(getApplicationContext());

		// Nothing is shown while loading. Images are cached in memory and on disk and decoded as
		// RGB_565, which takes 2 bytes per pixel instead of 4.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(0).showImageForEmptyUri(-16711936)
				.showImageOnFail(-16777216).cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		setContentView(R.layout.insactivity_save__images__show);
		// Look up the AdView as a resource and load a request.
		try {
			AdRequest adRequest = new AdRequest.Builder().build();
			AdView adView = (AdView) this.findViewById(R.id.adView);
			adView.loadAd(adRequest);
		} catch (Exception e) {
		}
		selectedPosition = -1;
		backButton = (ImageButton) findViewById(R.id.btn_back_image);
		backButton.setOnClickListener(new ShowBackClickListener(this));

		// From Honeycomb on, plain execute runs tasks one after another on a single thread, so the
		// thread pool is named explicitly. Older versions only have execute.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			new LoadSavedImagesTask(this).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new LoadSavedImagesTask(this).execute();
		}

	}
}
