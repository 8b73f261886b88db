/*
 * Shows image files from a list of paths in a grid. Glide loads each file into its cell as a
 * centered crop, with the launcher icon as a placeholder. Cells are recycled with a GalleryHolder
 * kept in the view tag, and removeItem drops a path and asks the grid to redraw.
 */
package ixnozo.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import start.insta.instashapephotoeditor.R;

public class GalleryAdapter extends BaseAdapter {

    // Declare Variables
    final int thumbSize = 128;
    Context context;
    LayoutInflater inflater;
    ArrayList<String> paths = new ArrayList<String>();

    public GalleryAdapter(Context context, ArrayList<String> paths) {
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
        // The list is kept by reference, so removeItem also changes the caller's list, and changes
        // the caller makes are seen on the next getCount or getView call.
        this.paths = paths;
    }

    public String getPath(int position) {
        return paths.get(position);
    }

    public void removeItem(int position) {
        // A position out of range makes ArrayList.remove throw IndexOutOfBoundsException before
        // any redraw happens.
        paths.remove(position);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return getPath(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final GalleryHolder holder;
        View result = convertView;

        if (convertView == null) {
            holder = new GalleryHolder(this);
            result = inflater.inflate(R.layout.inscustom_gallery_grid, null);

            // Locate the TextView in inscustom_gallery_grid.xml
            holder.title = (TextView) result.findViewById(R.id.title);

            // Locate the ImageView in inscustom_gallery_grid.xml
            holder.image = (ImageView) result.findViewById(R.id.grid_item);
            holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
            result.setTag(holder);
        } else
            holder = (GalleryHolder) result.getTag();

        // Load the image file of this position into the ImageView
        try {
            // Glide ties the load to the context. Loading into a recycled ImageView replaces the
            // earlier request for that view, so a fast scroll does not leave an old image in the
            // cell.
            Glide.with(context)
                    .load(new File(paths.get(position)))
                    .centerCrop()
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.image);
        } catch (Exception e) {
            // A failure while starting the load is only logged, and the cell is still returned.
            e.printStackTrace();
        }

        return result;
    }

}
