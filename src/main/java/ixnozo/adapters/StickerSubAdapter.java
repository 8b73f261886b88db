package ixnozo.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.b.a.b.d_2;
import com.b.a.b.f_2;
import com.b.a.b.g_2;

import java.util.ArrayList;

import start.insta.instashapephotoeditor.R;

/**
 * Grid adapter for the stickers inside one asset folder.
 */
public class StickerSubAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<String> items;
	String assetDir;

	public StickerSubAdapter(Context context, ArrayList<String> items,
			String assetDir) {
		this.context = context;
		this.items = items;
		this.assetDir = assetDir;
		initImageLoader(context);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public static void initImageLoader(Context context) {

		new f_2()
				.a(true)
				.b(true)
				.a(android.R.drawable.stat_sys_download)
				.b(android.R.drawable.ic_dialog_alert)
				.c(android.R.drawable.stat_notify_error).d(true)
				.a(Bitmap.Config.RGB_565).a(com.b.a.b.a.e.EXACTLY_STRETCHED).a();

		com.b.a.b.h config = new com.b.a.b.j(context).a(3)
				.a().a(new com.b.a.a.a.b.c())
				.a(com.b.a.b.a.h.LIFO).a((d_2) null).b();
		g_2.a().a(config);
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
	public View getView(int position, View convertView, ViewGroup parent) {

		StickerSubHolder holder;
		View result = convertView;

		if (convertView == null) {
			holder = new StickerSubHolder(this);
			result = inflater.inflate(R.layout.stickersublist, null);

			holder.image = (ImageView) result.findViewById(R.id.grid_item);
			result.setTag(holder);
		} else
			holder = (StickerSubHolder) result.getTag();
		// Uses the tag holder again after the branch, so holder always comes from the row view.
		String path = items.get(position).toString();
		holder = (StickerSubHolder) result.getTag();
		g_2.a().a("assets://" + assetDir + "/" + path, holder.image);

		return result;
	}

}
