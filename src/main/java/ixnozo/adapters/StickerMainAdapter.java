/*
 * Shows images from one asset folder, where each item is a file name displayed through the shared
 * Universal Image Loader. The constructor configures the loader before any view is asked for. Each
 * position reports its own view type, so a recycled view reaches getView only for the position
 * that made it.
 */
package ixnozo.adapters;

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

public class StickerMainAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<String> items;
	String assetDir;

	public StickerMainAdapter(Context context, ArrayList<String> items,
			String assetDir) {
		this.context = context;
		this.items = items;
		this.assetDir = assetDir;
		// The loader is set up before any getView call can ask it to display an image.
		initImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Configures the global ImageLoader the same way as the other asset adapters: MD5 disk-cache
	 * names, one memory-cached size per image, and newest task first.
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

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returning the position makes every item its own view type. Because getViewTypeCount
		// equals the item count, the values stay in the 0 to count minus 1 range the framework
		// requires.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final StickerMainHolder holder;
		View result = convertView;

		if (convertView == null) {
			holder = new StickerMainHolder(this);
			result = inflater.inflate(R.layout.stickermainlist, null);

			holder.image = (ImageView) result.findViewById(R.id.grid_item);
			result.setTag(holder);
		} else
			holder = (StickerMainHolder) result.getTag();
		ImageLoader.getInstance().displayImage("assets://" + assetDir + "/" + items.get(position), holder.image);

		return result;
	}

	@Override
	public int getViewTypeCount() {
		return getCount();
	}
}
