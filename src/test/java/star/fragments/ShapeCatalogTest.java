/*
 * Builds InsShapicalActivity on a 300 x 200 bitmap put in SharedState, calls the renderer's
 * surface and frame callbacks directly in the order the GL thread would, then fetches the catalog
 * fragment from FragmentRegistry under "shapeFragment". Every test begins with startEditor or
 * openCatalog, which also store the activity that every view helper reads, so no helper may run
 * before one of them. grid and tabs walk the view tree for CategoryButton views, and shapeEffect
 * and strokeEffect read the controller's renderers that a tapped shape, Random, Last random or
 * Remove changes.
 */
package star.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import ixnozo.classes.SharedState;
import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

/**
 * The shape catalog: shape.json through the catalog's own loader, then the catalog's jobs from the
 * shape editor's shape button (tabs, a tapped shape, Random, Last random, Remove).
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeCatalogTest {
	/** Cells each category's grid fills: 3 columns by 28, 20, 8, 24, 4, 10, 8, 5, 4 and 4 rows. */
	private static final int[] CELLS = { 84, 60, 24, 72, 12, 30, 24, 15, 12, 12 };
	/**
	 * Set by startEditor; every helper that finds views reads it, so each test must call
	 * startEditor or openCatalog first.
	 */
	private InsShapicalActivity activity;

	/**
	 * Advances the paused main looper by ms of virtual time, running the tasks and delays that
	 * fall due in that span; tests idle after clicks whose effects are posted rather than run at
	 * once.
	 */
	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The shape editor on a photo, as InsEditImageActivity starts it, on a GL ES 2 device. */
	private ShapeCatalogFragment startEditor() {
		// Read when the activity is created; its 300 x 200 size is why the first placed shape
		// lands at 150, 100 in the tapped-shape test.
		SharedState.sourceBitmap = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		ConfigurationInfo gles2 = new ConfigurationInfo();
		// Set before the activity is built so setup already sees a GL ES 2 device.
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		// setup() runs create, start and resume, so the views and the controller exist when this
		// returns.
		activity = Robolectric.buildActivity(InsShapicalActivity.class).setup().get();
		// What the GL thread does once its surface exists; there is no GL driver here.
		ShapeEraserController controller = activity.getController();
		// The surface size handed to onSurfaceChanged comes from the controller's own view fields.
		controller.renderer.onSurfaceCreated(null, null);
		controller.renderer.onSurfaceChanged(null, controller.viewWidth, controller.viewHeight);
		// One second of idling lets the delayed image load finish before the first frame is drawn.
		idle(1000);
		controller.renderer.onDrawFrame(null);
		// The cast fails the test if anything other than the catalog is registered under that tag.
		return (ShapeCatalogFragment) FragmentRegistry.getFragment("shapeFragment");
	}

	/** Taps the main panel's shape button, which opens the catalog while no shape is set. */
	private ShapeCatalogFragment openCatalog() {
		ShapeCatalogFragment catalog = startEditor();
		// The shape button is searched inside the bottom panel container so the main panel's
		// button is the one clicked.
		activity.findViewById(R.id.bottomPanelFragmentContainer).findViewById(R.id.shapeButton).performClick();
		idle(1000);
		return catalog;
	}

	/**
	 * Depth-first walk in child order, so list indices follow the order in which the cells were
	 * added; a CategoryButton's own children are not searched.
	 */
	private static List<CategoryButton> buttons(View view, List<CategoryButton> found) {
		if (view instanceof CategoryButton)
			found.add((CategoryButton) view);
		else if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				buttons(((ViewGroup) view).getChildAt(i), found);
		return found;
	}

	private List<CategoryButton> grid() {
		return buttons(activity.findViewById(R.id.shapesContainer), new ArrayList<CategoryButton>());
	}

	private List<CategoryButton> tabs() {
		return buttons(activity.findViewById(R.id.category), new ArrayList<CategoryButton>());
	}

	private String categoryName() {
		return ((TextView) activity.findViewById(R.id.categoryName)).getText().toString();
	}

	private ShapeRenderer shapeEffect() {
		return (ShapeRenderer) activity.getController().getEffect(EffectKind.SHAPE_EFFECT);
	}

	private ShapeStrokeRenderer strokeEffect() {
		return (ShapeStrokeRenderer) activity.getController().getEffect(EffectKind.SHAPE_STROKE_EFFECT);
	}

	/** The bottom-centre pixel of a tab: the underline's, or the tab's background. */
	private static int underlinePixel(CategoryButton tab) {
		// The layout height serves for both sides, so the tab is drawn as a square; measure and
		// layout at that size come first so draw paints at a known size.
		int size = tab.getLayoutParams().height;
		tab.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
		tab.layout(0, 0, size, size);
		Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		tab.draw(new Canvas(bitmap));
		// size - 1 is the bottom row because rows run from 0 to size - 1.
		return bitmap.getPixel(size / 2, size - 1);
	}

	@Test
	public void shapeJsonLoadsTenCategoriesOfClosedUnitShapes() {
		// The groups are loaded when the editor starts, without the catalog being opened.
		List<List<PathShape>> groups = startEditor().getShapeGroups();
		assertEquals(10, groups.size());
		for (int c = 0; c < 10; c++) {
			// At least as many shapes as cells: a category may hold more shapes than its grid
			// shows.
			assertTrue("category " + c, groups.get(c).size() >= CELLS[c]);
			for (PathShape shape : groups.get(c)) {
				// One closed flag per contour, and one fan centre x, y per contour in pointBuffer.
				assertEquals(shape.points.size(), shape.closedFlags.size());
				assertEquals(2 * shape.points.size(), shape.pointBuffer.size());
				RectF bounds = new RectF();
				shape.path.computeBounds(bounds, true);
				// Unit scale (radius 0.7, some stretched), starting at 0,0 as PathShape.drawTo expects.
				assertEquals(0f, bounds.left, 0f);
				assertEquals(0f, bounds.top, 0f);
				// The larger side must lie between 0.95 and 1.45.
				assertEquals(1.2f, Math.max(bounds.width(), bounds.height()), 0.25f);
				for (int i = 0; i < shape.points.size(); i++) {
					List<Float> contour = shape.points.get(i);
					assertTrue(shape.closedFlags.get(i));
					// An even float count of x, y pairs, with 3 to 254 points.
					assertTrue(contour.size() % 2 == 0 && contour.size() >= 6 && contour.size() <= 508);
					// Each contour's fan centre lies inside it, so its triangle fan covers it.
					Path outline = new Path();
					// Scaled by 100 so Region, which works on whole pixels, can test the centre;
					// the 0 to 200 clip covers a shape of at most about 145.
					outline.moveTo(contour.get(0) * 100, contour.get(1) * 100);
					for (int j = 2; j < contour.size(); j += 2)
						outline.lineTo(contour.get(j) * 100, contour.get(j + 1) * 100);
					outline.close();
					Region inside = new Region();
					inside.setPath(outline, new Region(0, 0, 200, 200));
					// The centre is rounded to the nearest pixel before the test.
					assertTrue(inside.contains(Math.round(shape.pointBuffer.get(2 * i) * 100),
							Math.round(shape.pointBuffer.get(2 * i + 1) * 100)));
				}
			}
		}
	}

	@Test
	public void shapeButtonOpensCatalogOnFirstCategory() {
		List<List<PathShape>> groups = openCatalog().getShapeGroups();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.shapesPanel).getVisibility());
		// The catalog opens on the first category's label.
		assertEquals("Flat", categoryName());
		List<CategoryButton> grid = grid();
		// Exactly CELLS[0], 84 cells, even when the group holds more shapes.
		assertEquals(CELLS[0], grid.size());
		for (int i = 0; i < grid.size(); i++)
			assertSame(groups.get(0).get(i), grid.get(i).iconPainter);
		assertEquals(10, tabs().size());
	}

	@Test
	public void tabShowsItsCategoryAndIsUnderlined() {
		List<List<PathShape>> groups = openCatalog().getShapeGroups();
		List<CategoryButton> tabs = tabs();
		// Read before any tap; an unselected tab must not show white at its bottom centre.
		int unselected = underlinePixel(tabs.get(5));
		assertNotEquals(Color.WHITE, unselected);

		tabs.get(5).performClick();
		idle(100);
		assertEquals("Polyhendrons", categoryName());
		List<CategoryButton> grid = grid();
		assertEquals(CELLS[5], grid.size());
		for (int i = 0; i < grid.size(); i++)
			assertSame(groups.get(5).get(i), grid.get(i).iconPainter);
		// The tapped tab now shows the white underline, and the first tab, selected on open, falls
		// back to the unselected pixel.
		assertEquals(Color.WHITE, underlinePixel(tabs.get(5)));
		assertEquals(unselected, underlinePixel(tabs.get(0)));
	}

	@Test
	public void tappedShapeBecomesShapeAndStrokeAndCatalogCloses() {
		openCatalog();
		// The eighth cell of the first category.
		CategoryButton tapped = grid().get(7);
		tapped.performClick();
		idle(1000);
		PathShape shape = tapped.iconPainter;
		// The renderer keeps the cell's own PathShape instance.
		assertSame(shape, shapeEffect().getShapePath());
		// One triangle fan per contour: its centre, its points and the first point again.
		assertEquals(shape.points.size(), shapeEffect().vertexBuffers.size());
		// For n points (size / 2) the fan has n + 2 vertices of 3 values each; a 4-point contour
		// gives 6 * 3 = 18.
		assertEquals((shape.points.get(0).size() / 2 + 2) * 3, shapeEffect().vertexBuffers.get(0).capacity());
		assertTrue(strokeEffect().hasTextureSource());
		// Picking a shape closes the catalog panel.
		assertEquals(View.GONE, activity.findViewById(R.id.shapesPanel).getVisibility());
		// The first shape placed stands in the middle of the 300 x 200 photo.
		assertEquals(150f, shapeEffect().centerX, 0f);
		assertEquals(100f, shapeEffect().centerY, 0f);
	}

	@Test
	public void randomPicksUnlockedCategoriesOnlyWhileComplexIsLocked() {
		List<List<PathShape>> groups = openCatalog().getShapeGroups();
		// Precondition: UNLOCK_COMPLEX is unset or false in a fresh activity's preferences.
		assertFalse(activity.getPreferences(Context.MODE_PRIVATE).getBoolean("UNLOCK_COMPLEX", false));
		Set<Integer> picked = new HashSet<Integer>();
		// Random applies its pick at once, so the shape is read right after the click with no
		// idling.
		for (int i = 0; i < 300; i++) {
			activity.findViewById(R.id.randomButton).performClick();
			PathShape shape = shapeEffect().getShapePath();
			int category = -1;
			// Finds the category whose list holds the picked instance; -1 means none.
			for (int c = 0; c < 10; c++)
				if (groups.get(c).contains(shape))
					category = c;
			assertTrue(category >= 0);
			// Category 3 must not come up while it is locked.
			assertNotEquals(3, category);
			assertTrue(strokeEffect().hasTextureSource());
			picked.add(category);
		}
		// Every unlocked category comes up (the odds of a miss in 300 picks are about 4e-15).
		assertEquals(9, picked.size());
	}

	@Test
	public void lastRandomStepsBackThroughEarlierPicks() {
		openCatalog();
		// Held across the clicks so its enabled state can be checked.
		View last = activity.findViewById(R.id.lastRandomButton);
		List<PathShape> picks = new ArrayList<PathShape>();
		// Three Random picks build a history of three shapes.
		for (int i = 0; i < 3; i++) {
			activity.findViewById(R.id.randomButton).performClick();
			picks.add(shapeEffect().getShapePath());
		}
		last.performClick();
		// One step back shows the second pick, and an earlier one still remains.
		assertSame(picks.get(1), shapeEffect().getShapePath());
		assertTrue(last.isEnabled());
		last.performClick();
		assertSame(picks.get(0), shapeEffect().getShapePath());
		// At the oldest pick nothing earlier is left, so the button is disabled.
		assertFalse(last.isEnabled());
	}

	@Test
	public void removeClearsTheShape() {
		openCatalog();
		// A shape must be set first so that Remove is enabled.
		grid().get(0).performClick();
		idle(1000);
		View remove = activity.findViewById(R.id.removeButton);
		assertTrue(remove.isEnabled());
		remove.performClick();
		// Remove empties the shape and the stroke's source, then disables itself.
		assertNull(shapeEffect().getShapePath());
		assertFalse(strokeEffect().hasTextureSource());
		assertFalse(remove.isEnabled());
	}
}
