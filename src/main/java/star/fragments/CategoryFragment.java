/*
 * Tracks which category button is selected, shows that category's name and tells the catalog
 * fragment to display it. initView must run before onCreateView, because onCreateView returns and
 * scrolls the layout that initView stores. The first button in the scroll row starts out selected
 * as category 0.
 */
package star.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import start.insta.instashapephotoeditor.R;

public class CategoryFragment extends Fragment implements View.OnClickListener
{
	private HashMap<Integer, String> categoryNames=new HashMap<>();
	private CategoryButton selectedButton;
	private TextView categoryNameView;
	private LinearLayout rootView;
	private ShapeCatalogFragment listener;

    /**
     * HashMap.put replaces existing keys, so calling this again on each initView leaves the same
     * ten entries.
     */
    private void populateNames()
	{
	    categoryNames.put(0,"Flat");
	    categoryNames.put(1,"Curved");
	    categoryNames.put(2,"Stars");
	    categoryNames.put(3,"Complex");
	    categoryNames.put(4,"Shattered");
	    categoryNames.put(5,"Polyhendrons");
	    categoryNames.put(6,"Gems");
	    categoryNames.put(7,"Crystals");
	    categoryNames.put(8,"Four-Dimencials");
	    categoryNames.put(9,"Impossibles");
	}

	private void showCategoryName(int i)
	{
	    categoryNameView.setText(categoryNames.get(i));
	}


    /**
     * The scroll view's first child must be a row of CategoryButtons, and its first button is
     * taken as category 0.
     */
    public void initView(LinearLayout containerView,ShapeCatalogFragment manager)
	{
		populateNames();
		listener=manager;
		rootView=containerView;
		HorizontalScrollView horizontalScrollView=(HorizontalScrollView)rootView.findViewById(R.id.category);
		LinearLayout linearLayout=(LinearLayout)horizontalScrollView.getChildAt(0);
		selectedButton=(CategoryButton)linearLayout.getChildAt(0);
		selectedButton.setSelected(true);
	    categoryNameView=(TextView)rootView.findViewById(R.id.categoryName);
		showCategoryName(0);
		manager.showCategory(0);
	}



    @Override
    public void onClick(View view)
	{
		CategoryButton button=(CategoryButton)view;
		// The old button is invalidated so it redraws without its underline, since setSelected
		// does not trigger a redraw.
		selectedButton.setSelected(false);
		selectedButton.invalidate();
		selectedButton=button;
		int i=button.index;
		showCategoryName(i);
		listener.showCategory(i);
		selectedButton.setSelected(true);
		selectedButton.invalidate();
	}

    @Override
    public View onCreateView(LayoutInflater layoutInflater,ViewGroup viewGroup,Bundle bundle)
	{
		// The existing layout is returned instead of inflating a new one; scrolling is posted so
		// that it runs after the view is laid out.
		HorizontalScrollView categorySelector=(HorizontalScrollView)rootView.findViewById(R.id.category);
		categorySelector.post(new ScrollToStartRunnable(this,categorySelector));
		return rootView;
	}
}
