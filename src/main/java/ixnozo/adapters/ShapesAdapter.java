package ixnozo.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;

import start.insta.instashapephotoeditor.R;

public class ShapesAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<String> items;
	String assetDir;

	public ShapesAdapter(Context context, ArrayList<String> items,
			String assetDir) {
		this.context = context;
		this.items = items;
		this.assetDir = assetDir;
		// Configuring the loader here means it is ready before getView asks it to display
		// anything.
		initImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Sets up the global ImageLoader instance. Disk cache file names are MD5 hashes of the
	 * address, only one size of each image is kept in the memory cache, and the newest queued task
	 * runs first, so the most recently requested cells load first.
	 */
	public static void initImageLoader(Context context) {

		new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.showImageOnLoading(android.R.drawable.stat_sys_download)
				.showImageForEmptyUri(android.R.drawable.ic_dialog_alert)
				.showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3)
				.denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(null).build();
		ImageLoader.getInstance().init(config);
	}

	public String getPath(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// The count follows the caller's list, because the list is kept by reference.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getPath(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ShapeHolder holder;
		// a new view is inflated for every item; convertView is not reused
		View result = null;

		if (result == null) {
			holder = new ShapeHolder(this);
			result = inflater.inflate(R.layout.shapes, null);

			holder.image = (ImageView) result.findViewById(R.id.grid_item);
			result.setTag(holder);
		} else
			holder = (ShapeHolder) result.getTag();
		String path = getPath(position);
		ImageLoader.getInstance().displayImage("assets://" + assetDir + "/" + path, holder.image);

		return result;
	}

}
