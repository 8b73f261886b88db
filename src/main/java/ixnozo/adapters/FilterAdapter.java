package ixnozo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import ixnozo.classes.FilterMapper;
import start.insta.instashapephotoeditor.R;

/**
 * RecyclerView adapter for filter thumbnails; names and FilterMapper data are matched by position
 * index.
 */
public class FilterAdapter extends RecyclerView.Adapter {

	// init image loader
	public static void initImageLoader(Context context) {
		// The display options built here are discarded; only the loader configuration below is
		// applied.
		new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageOnLoading(android.R.drawable.stat_sys_download).showImageForEmptyUri(android.R.drawable.ic_dialog_alert).showImageOnFail(android.R.drawable.stat_notify_error).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.EXACTLY_STRETCHED).build();
		// Loader config with value 3 and LIFO order, so the most recently requested thumbnails
		// load first while scrolling.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPriority(3).denyCacheImageMultipleSizesInMemory().diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).defaultDisplayImageOptions(null).build();
		ImageLoader.getInstance().init(config);
	}
	// thumbnail file names under assets/filter_thumb
	private String[] names;
	// used to inflate the item views and resolve colors
	private Context context;
	// index of the selected filter
	int selected = 0;
	FilterSelectListener listener;

	// initialize the adapter
	public FilterAdapter(Context context, String[] names) {
		this.names = names;
		this.context = context;
		// The loader is reconfigured each time an adapter is built, and the config is shared with
		// the other adapters using ImageLoader.
		initImageLoader(context);
	}

	// get the number of thumbs inside the recycler view
	@Override
	public int getItemCount() {
		// A null name array is treated as an empty list.
		return names == null ? 0 : names.length;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createFilterHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		bindFilter((FilterHolder) holder, position);
	}

	// create the holder of the filter item
	public FilterHolder createFilterHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(context).inflate(R.layout.insfilter_item_layout, parent, false);
		FilterHolder holder = new FilterHolder(this, itemView);
		holder.thumb = (ImageView) itemView.findViewById(R.id.filter_thumb_image);
		holder.name = (TextView) itemView.findViewById(R.id.filter_thumb_name);
		holder.root = (FrameLayout) itemView.findViewById(R.id.filter_root);
		holder.selectedFrame = (FrameLayout) itemView.findViewById(R.id.filter_thumb_selected);
		holder.selectedBg = itemView.findViewById(R.id.filter_thumb_selected_bg);
		return holder;
	}

	// bind the item with data (bitmap and texts)
	public void bindFilter(FilterHolder holder, int position) {
		// Loads through the asset scheme; position must be within names, or this throws.
		ImageLoader.getInstance().displayImage("assets://filter_thumb/" + names[position], holder.thumb);
		holder.name.setText(FilterMapper.getFilterName(position));
		holder.name.setBackgroundColor(context.getResources().getColor(FilterMapper.getFilterColor(position)));
		// the selected item is highlighted with a translucent filter color
		if (position == selected) {
			holder.selectedFrame.setVisibility(View.VISIBLE);
			holder.selectedBg.setBackgroundColor(context.getResources().getColor(FilterMapper.getFilterColor(position)));
			holder.selectedBg.setAlpha(0.7f);
		} else holder.selectedFrame.setVisibility(View.GONE);
		// A new listener is made on each bind so it carries this row's current position.
		holder.root.setOnClickListener(new FilterClickListener(this, position));
	}

	// set the listener notified when another filter is selected
	public void setListener(FilterSelectListener listener) {
		this.listener = listener;
	}

}
