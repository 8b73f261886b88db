/*
 * Reads the shape library from the shape.json asset with Gson and turns each shape into a
 * PathShape, with parsed floats and prebuilt Paths, grouped into one list per category. From those
 * lists it builds one scrollable grid per category, three columns wide, and a horizontal tab bar
 * with one icon per category. Cells are made in addShapeView, called both by the grid cell binders
 * and by the tab bar. showCategory swaps the chosen grid into the single ScrollView that
 * onCreateView returns. Tapping a grid cell puts that shape on the shape and stroke effects, then
 * calls the registered Refreshable. init must run before onCreateView, because init creates the
 * scroll view and loads the data.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import star.model.json.PointList;
import star.model.json.ShapeCategory;
import star.model.json.ShapeData;
import star.model.json.ShapeSet;
import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
@TargetApi(11)
public class ShapeCatalogFragment extends EditorFragment implements
        View.OnClickListener {

    /**
     * Set by ShapePanelFragment.init through setListener. onClick calls its refresh after a shape
     * is applied.
     */
    private Refreshable listener;
    /**
     * The outer index is the category and the inner index is the cell. It stays null when the
     * asset can't be opened or parses to null. A parse failure partway through leaves only the
     * categories finished so far.
     */
    private List<List<PathShape>> shapeGroups;
    private ScrollView shapeScroll;
    private LinearLayout categoryView;
    private CategoryFragment categoryFragment;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;

    /**
     * For each category, the cell whose shape serves as its tab icon. With these values, category
     * i uses cell i, so each category needs at least i + 1 shapes.
     */
    private final int tabIconCells[] = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }; 

    private final int colOffsets[]  = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 }; 
    /**
     * Read by ShapePanelFragment.randomShape, from index 4 onward, to add categories 4 to 9 to the
     * random pool.
     */
    public static final int[] categoryIndices  = new int[] { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };

    private View shadowView;
    /**
     * One prebuilt grid per category, keys 0 to 9, filled by buildCategoryViews and reused on
     * every showCategory call.
     */
    private HashMap<Integer, LinearLayout> categoryViews = new HashMap<Integer, LinearLayout>();

    /**
     * category must be one of the keys of categoryViews (0 to 9).
     */
    void showCategory(int category) {
        // A ScrollView accepts only one direct child, so the grid shown before must be removed
        // before another is added.
        if (shapeScroll.getChildCount() != 0)
            shapeScroll.removeViewAt(0);
        shapeScroll.addView(categoryViews.get(category));
        // Each newly shown category starts at the top, not at the previous grid's scroll offset.
        shapeScroll.scrollTo(0, 0);
    }

    /**
     * Builds a square CategoryButton for shapeGroups[category][cell] and appends it to layout. The
     * grid binders pass cell = 3 * x + y, so x = 2, y = 1 gives cell 7. cell must be below that
     * category's shape count.
     */
    final void addShapeView(int category, int cell, int rowHeight,
            LinearLayout layout, View.OnClickListener listener) {
        // A listener equal to this means a grid cell, which gets the workspace colour. Any other
        // listener means a tab in the category bar, which gets the panel colour.
        int bg = (listener == this) ? android.support.v4.content.ContextCompat.getColor(activity,
                R.color.workspaceColor) : android.support.v4.content.ContextCompat
                .getColor(activity,
                        R.color.panelBackground);
        CategoryButton button = new CategoryButton(this, activity,
                shapeGroups.get(category).get(cell), category, rowHeight, bg);

        button.setBackgroundResource(R.drawable.shape_selector);
        button.setOnClickListener(listener);

        // Width and height both equal rowHeight. For grid cells that is a third of the screen
        // width; for tabs it is topPanelHeight.
        button.setLayoutParams(new LinearLayout.LayoutParams(rowHeight, rowHeight));

        // Only tabs get side margins, so the grid cells sit edge to edge across the screen width.
        if (listener != this) {
            int margin = (int) activity.getResources().getDimension(
                    R.dimen.setIconsMargin);
            ((LinearLayout.LayoutParams) button.getLayoutParams()).setMargins(
                    margin, 0, margin, 0);
        }

        button.setMaxHeight(rowHeight);
        button.setMaxWidth(rowHeight);
        layout.addView(button);
    }

    /**
     * Fills shapeGroups from the asset. Each string field becomes a float, and every contour is
     * drawn into two Paths, so drawing later needs no parsing.
     */
    private void loadShapes() {
        // The TypeToken subclass tells Gson to build a ShapeSet.
        Type type = new ShapeListTypeToken(this).getType();

        Gson gsonSet = new Gson();

        // try-with-resources closes the asset stream whether or not parsing succeeds.
        try (InputStream is = activity.getAssets().open("shape.json")) {
            ShapeSet shapeSet = gsonSet.fromJson(
                    new JsonReader(new InputStreamReader(is, "UTF-8")),
                    type);
            if (shapeSet != null) {
                shapeGroups = new ArrayList<List<PathShape>>();
                for (int i = 0; i < shapeSet.getCategories().size(); i++) {
                    ShapeCategory shapeList = shapeSet.getCategories().get(i);
                    List<PathShape> shapes = new ArrayList<PathShape>();

                    for (int j = 0; j < shapeList.getShapes().size(); j++) {
                        ShapeData shape = shapeList.getShapes()
                                .get(j);
                        PathShape pathShape = new PathShape();
                        // Float.parseFloat throws on a malformed number. The outer catch then
                        // stops loading, and the current category and everything after it are not
                        // added.
                        pathShape.span = Float.parseFloat(shape.getSpan());
                        pathShape.pixelScale = Float.parseFloat(shape.getPixelScale());
                        pathShape.dashScale = Float.parseFloat(shape.getDashScale());
                        pathShape.minX = Float.parseFloat(shape.getMinX());
                        pathShape.maxX = Float.parseFloat(shape.getMaxX());
                        pathShape.minY = Float.parseFloat(shape.getMinY());
                        pathShape.maxY = Float.parseFloat(shape.getMaxY());
                        pathShape.centerX = Float.parseFloat(shape.getCenterX());
                        pathShape.centerY = Float.parseFloat(shape.getCenterY());

                        pathShape.closedFlags = new ArrayList<Boolean>();
                        for (int a = 0; a < shape.getClosedFlags().size(); a++) {
                            // Only the exact string "true" marks a contour as closed; any other
                            // value, including "True", counts as open.
                            if (shape.getClosedFlags().get(a).getValue().equals("true"))
                                pathShape.closedFlags.add(true);
                            else
                                pathShape.closedFlags.add(false);
                        }
                        pathShape.points = new ArrayList<List<Float>>();
                        // Each PointList is one contour stored as flat x, y pairs: [10, 20, 30,
                        // 40] gives the points (10,20) and (30,40).
                        for (int k = 0; k < shape.getPoints().size(); k++) {
                            PointList list = shape.getPoints().get(k);
                            List<Float> points = new ArrayList<Float>();

                            for (int m = 0; m < list.getValues().size(); m++) {
                                points.add(Float.parseFloat(list.getValues().get(m).getValue()));
                            }
                            pathShape.points.add(points);
                        }
                        // pointBuffer is copied over as a flat float list and is not used to build
                        // a path here.
                        pathShape.pointBuffer = new ArrayList<Float>();
                        for (int n = 0; n < shape.getPointBuffer().size(); n++) {
                            pathShape.pointBuffer.add(Float.parseFloat(shape.getPointBuffer().get(n).getValue()));
                        }

                        // cachedPath holds every contour, path only the closed ones
                        pathShape.cachedPath = new Path();
                        pathShape.path = new Path();
                        // Contour i1 uses closedFlags[i1], so there must be at least as many flags
                        // as contours. Otherwise get throws and the outer catch ends loading.
                        for (int i1 = 0; i1 < pathShape.points.size(); i1++) {
                            // Steps by two and reads j1 + 1, so a contour with an odd number of
                            // values throws at its last x.
                            for (int j1 = 0; j1 < pathShape.points.get(i1).size(); j1 += 2) {
                                Float x = pathShape.points.get(i1).get(j1);
                                Float y = pathShape.points.get(i1).get(j1 + 1);
                                // The first pair of each contour starts a new subpath, so separate
                                // contours are never joined by a line.
                                if (j1 == 0) {
                                    pathShape.cachedPath.moveTo(x - pathShape.centerX
                                            + pathShape.centerX, y - pathShape.centerY
                                            + pathShape.centerY);
                                } else {
                                    pathShape.cachedPath.lineTo(x - pathShape.centerX
                                            + pathShape.centerX, y - pathShape.centerY
                                            + pathShape.centerY);
                                }
                            }
                            if (pathShape.closedFlags.get(i1))
                                pathShape.cachedPath.close();
                            // Closed contours are drawn a second time into path, so path leaves
                            // out every open contour while cachedPath has them all.
                            if (pathShape.closedFlags.get(i1)) {
                                for (int j2 = 0; j2 < pathShape.points.get(i1).size(); j2 += 2) {
                                    Float x = pathShape.points.get(i1).get(j2);
                                    Float y = pathShape.points.get(i1).get(j2 + 1);
                                    if (j2 == 0) {
                                        pathShape.path.moveTo(x - pathShape.centerX
                                                + pathShape.centerX, y - pathShape.centerY
                                                + pathShape.centerY);
                                    } else {
                                        pathShape.path.lineTo(x - pathShape.centerX
                                                + pathShape.centerX, y - pathShape.centerY
                                                + pathShape.centerY);
                                    }
                                }
                                pathShape.path.close();
                            }
                        }
                        shapes.add(pathShape);
                    }
                    shapeGroups.add(shapes);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e0) {
            e0.printStackTrace();
        }
    }

    /**
     * Builds one grid per category, each three cells across with a fixed count per category. Runs
     * after loadShapes in init, because the cell binders read shapeGroups through addShapeView.
     */
    private void buildCategoryViews() {
        Point point = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(point);
        // Each cell is a third of the screen width, so a 1080 px wide display gives 360 px square
        // cells.
        int width = point.x / 3;
        // Point(3, 28) gives 3 × 28 = 84 cells, so category 0 must hold at least 84 shapes. The
        // same product rule applies to every category below.
        categoryViews.put(
                0,
                ViewUtils.createGrid(activity, new EmptyContainerCallback0(this),
                        new CategoryCellBinder0(this, width, this),
                        new Point(3, 28)));

        categoryViews.put(
                1,
                ViewUtils.createGrid(activity, new EmptyContainerCallback1(this),
                        new CategoryCellBinder1(this, width, this),
                        new Point(3, 20)));

        categoryViews.put(
                2,
                ViewUtils.createGrid(activity, new EmptyContainerCallback2(this),
                        new CategoryCellBinder2(this, width, this),
                        new Point(3, 8)));

        categoryViews.put(3, ViewUtils.createGrid(activity,
                new EmptyContainerCallback3(this), new CategoryCellBinder3(
                        this, width, this), new Point(3,
                        24)));

        categoryViews.put(4, ViewUtils.createGrid(activity,
                new EmptyContainerBinder4(this), new CategoryCellBinder4(
                        this, width, this), new Point(3,
                        4)));

        categoryViews.put(5, ViewUtils.createGrid(activity,
                new EmptyContainerBinder5(this), new CategoryCellBinder5(
                        this, width, this), new Point(3,
                        10)));

        categoryViews.put(6, ViewUtils.createGrid(activity,
                new EmptyContainerBinder6(this), new CategoryCellBinder6(
                        this, width, this), new Point(3,
                        8)));

        categoryViews.put(7, ViewUtils.createGrid(activity,
                new EmptyContainerBinder7(this), new CategoryCellBinder7(
                        this, width, this), new Point(3,
                        5)));

        categoryViews.put(8, ViewUtils.createGrid(activity,
                new EmptyContainerBinder8(this), new CategoryCellBinder8(
                        this, width, this), new Point(3,
                        4)));

        categoryViews.put(9, ViewUtils.createGrid(activity,
                new EmptyContainerBinder9(this), new CategoryCellBinder9(
                        this, width, this), new Point(3,
                        4)));
    }

    /**
     * Builds the horizontal tab bar inside the shape_category layout and hands it to a new
     * CategoryFragment. Tabs use categoryFragment as their click listener, so they get side
     * margins and the panel colour in addShapeView.
     */
    private void buildCategoryBar() {
        categoryFragment = new CategoryFragment();
        categoryView = (LinearLayout) activity.getLayoutInflater().inflate(
                R.layout.shape_category, null);
        LinearLayout tabs = new LinearLayout(activity);
        tabs.setOrientation(LinearLayout.HORIZONTAL);

        int rowHeight = (int) activity.getResources().getDimension(
                R.dimen.topPanelHeight);

        // One tab per category, with the icon taken from each category's cell given by tabIconCells.
        // Exactly ten categories are assumed.
        for (int i = 0; i < 10; i++)
            addShapeView(i, tabIconCells[i], rowHeight, tabs, categoryFragment);

        ((HorizontalScrollView) categoryView.findViewById(R.id.category))
                .addView(tabs);

        // The buy-set button's click goes to this fragment's onClick, which handles CategoryButton
        // views.
        categoryView.findViewById(R.id.buySetButton).setOnClickListener(this);

        // Passes the finished bar and this catalog, so CategoryFragment can call back into it.
        categoryFragment.initView(categoryView, this);
    }

    public void setListener(Refreshable listener) {
        this.listener = listener;
    }

    /**
     * The steps must run in this order: super.init sets this.activity, which every later step
     * uses. loadShapes must finish before the grids and tabs look up shapes.
     */
    @Override
    public void init(InsShapicalActivity activity,
            EditorModeController modeController) {
        super.init(activity, modeController);

        activity.getPackageName();

        // Created here and not in onCreateView, so the same scroll view, with whichever grid was
        // last shown, is returned each time the fragment's view is created.
        shapeScroll = new ScrollView(this.activity);
        shapeScroll.setScrollbarFadingEnabled(false);
        shapeScroll.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        shapeScroll
                .setBackgroundColor(android.support.v4.content.ContextCompat.getColor(
                        this.activity, R.color.workspaceColor));
        shapeScroll.setVerticalScrollBarEnabled(false);
        shadowView = this.activity.findViewById(R.id.shadow);

        prefs = this.activity.getPreferences(Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();

        loadShapes();
        buildCategoryViews();
        buildCategoryBar();
    }

    public List<List<PathShape>> getShapeGroups() {
        return shapeGroups;
    }

    public Fragment getCategoryFragment() {
        return categoryFragment;
    }

    /**
     * The tapped view is a CategoryButton from one of the grids. Its iconPainter shape goes to
     * both effects, and the Refreshable then collapses the shapes panel.
     */
    @Override
    public void onClick(View view) {
        try {
            CategoryButton categoryButton = (CategoryButton) view;
            ShapeEraserController renderContext = activity
                    .getController();
            ShapeRenderer shapeEffect = (ShapeRenderer) renderContext
                    .getEffect(EffectKind.SHAPE_EFFECT);
            ShapeStrokeRenderer strokeEffect = (ShapeStrokeRenderer) renderContext
                    .getEffect(EffectKind.SHAPE_STROKE_EFFECT);

            // Checked before setShapePath, because the path is non-null from then on.
            boolean isFirstShape = (shapeEffect.getShapePath() == null);

            shapeEffect.setShapePath(categoryButton.iconPainter);
            strokeEffect.setTextureSource(categoryButton.iconPainter);
            listener.refresh();
            // The first shape placed is centred; replacing a shape only switches the render mode
            // to SHAPE.
            if (isFirstShape)
                renderContext.updateEffectCenter();
            else
                renderContext.setRenderMode(EditMode.SHAPE);
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the scroll view built in init, so init must have run before the framework asks for
     * the view.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        return this.shapeScroll;
    }

}
