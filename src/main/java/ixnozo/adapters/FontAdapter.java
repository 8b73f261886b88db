/*
 * Lists font file names from the fontfile asset folder and shows each row as a sample text drawn
 * in that font. Rows reuse recycled views, and each view keeps its FontHolder in its tag.
 */
package ixnozo.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import start.insta.instashapephotoeditor.R;

public class FontAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	ArrayList<String> fonts;
	Typeface typeface;

	public FontAdapter(Context context, ArrayList<String> fonts) {
		this.context = context;
		this.fonts = fonts;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public String getFont(int position) {
		return fonts.get(position);
	}

	@Override
	public int getCount() {
		return fonts.size();
	}

	@Override
	public Object getItem(int position) {
		return getFont(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final FontHolder holder;
		View result = convertView;

		// A new row is inflated only when no recycled view is offered; a recycled one already
		// carries its FontHolder in its tag.
		if (convertView == null) {
			holder = new FontHolder(this);
			result = inflater.inflate(R.layout.insfont_item, null);


			// Locate the TextView in insfont_item.xml
			holder.label = (TextView) result.findViewById(R.id.text_font);

			result.setTag(holder);
		} else
			holder = (FontHolder) result.getTag();

		// The typeface is loaded from assets again on every call, even for a recycled row at the
		// same position.
		typeface = Typeface.createFromAsset(context.getAssets(), "fontfile/"
				+ fonts.get(position));
		// Show a sample text in the font of this position
		holder.label.setText("TEXT");
		holder.label.setTypeface(typeface);

		return result;
	}

}
