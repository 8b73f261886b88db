/*
 * Drives InsEditImageActivity under Robolectric as the crop screen opens it: a one-colour bitmap
 * goes into SharedState.sourceBitmap, and a fresh activity is built and brought up for each test.
 * The helpers press a view or tap a list item by its text, then drain the main looper so posted
 * work has run before anything is checked. Results are read from pixels of the captured flframe
 * view: the photo colour at the centre, transparency or a background colour at pixel (2, 2), or a
 * count of a sticker colour.
 */
package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import ixnozo.classes.MaskedImageView;
import ixnozo.classes.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The photo editor from the crop screen's hand-over on: shape mask, background, stickers, back
 * through the open panels, next to the save screen; then the rule that a background needs a shape.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoEditorTest {

	/**
	 * Opaque and filling the whole photo, so a pixel equal to it shows the photo came through the
	 * mask.
	 */
	static final int PHOTO = 0xFF3366CC;
	InsEditImageActivity editor;

	/** The editor as the crop screen opens it, on a 300 x 300 photo of one colour. */
	static InsEditImageActivity editorFromCrop(int photo) {
		// FileLoadTask lists the shapes on a pool thread; run it in line so the grid fills on idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(photo);
		// The field is static, so it must be set before buildActivity, and each call overwrites
		// whatever a previous test or the save step left in it.
		SharedState.sourceBitmap = cropped; // as InsMyCropActivity hands it over
		Intent fromCrop = new Intent(RuntimeEnvironment.getApplication(), InsEditImageActivity.class);
		// setup() runs create, start, postCreate, resume and visible, so the views are laid out
		// and have a size before any capture.
		return Robolectric.buildActivity(InsEditImageActivity.class, fromCrop).setup().get();
	}

	@Before
	public void openFromCrop() {
		editor = editorFromCrop(PHOTO);
	}

	/**
	 * Idling the main looper after the click runs anything that was posted, so visibility and
	 * pixels have settled before the caller checks them.
	 */
	void click(int id) {
		editor.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The item is found by its toString text. Its position is passed as both the position and the
	 * id, with the child at that same index as its view, which matches only while the list's
	 * children start at its first item.
	 */
	void tap(int listId, String item) {
		AdapterView<?> list = editor.findViewById(listId);
		int position = 0;
		while (!list.getItemAtPosition(position).toString().equals(item)) position++;
		list.performItemClick(list.getChildAt(position), position, position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	Bitmap frame() {
		return editor.captureView(editor.findViewById(R.id.flframe));
	}

	/**
	 * Counts exact ARGB matches only, so edge pixels blended with their surroundings are left out.
	 */
	static int count(Bitmap b, int color) {
		int n = 0;
		for (int y = 0; y < b.getHeight(); y++)
			for (int x = 0; x < b.getWidth(); x++)
				if (b.getPixel(x, y) == color) n++;
		return n;
	}

	void pickShape(String name) {
		click(R.id.ivinstashape);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.rlgv).getVisibility());
		tap(R.id.gvshape, name);
	}

	@Test
	public void shapeMasksThePhoto() {
		pickShape("circle.png");
		assertEquals(View.GONE, editor.findViewById(R.id.rlgv).getVisibility());
		Bitmap f = frame();
		assertEquals(PHOTO, f.getPixel(f.getWidth() / 2, f.getHeight() / 2));
		// Pixel (2, 2) lies near the corner, outside the circle, so the mask leaves alpha 0 there
		// while the centre keeps PHOTO.
		assertEquals(0, Color.alpha(f.getPixel(2, 2)));
	}

	@Test
	public void maskedViewShowsTheDraggedPhotoOnceItHasImages() {
		MaskedImageView view = new MaskedImageView(editor.getApplicationContext(), null); // as the shape step makes it
		// A touch before setImages must not throw; if it did, the test would end here.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)); // no images yet
		Bitmap photo = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		Bitmap mask = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		mask.eraseColor(Color.BLACK);
		view.setImages(photo, mask);
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 1, MotionEvent.ACTION_MOVE, 30, 10, 0));
		// Worked example: the photo, covering x 0 to 49, moves to x 20 to 69 and is cut to the 50
		// px view, so column 10 is empty and column 30 still shows PHOTO.
		Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
		assertEquals(0, Color.alpha(shown.getPixel(10, 25))); // dragged 20 px right
		assertEquals(PHOTO, shown.getPixel(30, 25));
	}

	@Test
	public void backgroundFillsAroundTheShape() {
		pickShape("star.png");
		// After ivcolor, hlvstickers lists backgrounds; after ivsticker the same list holds
		// sticker categories.
		click(R.id.ivcolor);
		assertEquals(View.VISIBLE, editor.findViewById(R.id.llstickers).getVisibility());
		tap(R.id.hlvstickers, "bg1.png");
		Bitmap f = frame();
		// The corner, transparent in shapeMasksThePhoto, now takes the colour expected from
		// bg1.png.
		assertEquals(0xFFFFB300, f.getPixel(2, 2));
		assertEquals(PHOTO, f.getPixel(f.getWidth() / 2, f.getHeight() / 2));
	}

	@Test
	public void backgroundRefusedBeforeAShape() {
		click(R.id.ivcolor);
		tap(R.id.hlvstickers, "bg1.png");
		assertEquals("Please Select Shape First...!", ShadowToast.getTextOfLatestToast());
		assertNull(editor.findViewById(R.id.flframe).getBackground());
	}

	@Test
	public void stickerIsAddedOverThePhoto() {
		click(R.id.ivsticker);
		tap(R.id.hlvstickers, "stars.png");
		assertEquals(View.VISIBLE, editor.findViewById(R.id.rlgv).getVisibility());
		assertEquals(3, ((AdapterView<?>) editor.findViewById(R.id.gvshape)).getCount());
		// Before a sticker is picked no pixel has this colour, so the later count can only come
		// from star1.png.
		assertEquals(0, count(frame(), 0xFFFDD835));
		tap(R.id.gvshape, "star1.png");
		assertEquals(View.GONE, editor.findViewById(R.id.rlgv).getVisibility());
		// The bound is loose because only pixels of exactly this colour count, and how many there
		// are depends on the sticker's drawn size.
		assertTrue(count(frame(), 0xFFFDD835) > 100);
	}

	@Test
	public void backClosesOpenPanelsInOrder() {
		click(R.id.ivfilter);
		assertEquals(View.GONE, editor.findViewById(R.id.lloptions).getVisibility());
		click(R.id.ivback_edit);
		assertEquals(View.GONE, editor.findViewById(R.id.layout_filter).getVisibility());
		assertEquals(View.VISIBLE, editor.findViewById(R.id.lloptions).getVisibility());
		click(R.id.ivsticker);
		tap(R.id.hlvstickers, "circles.png");
		click(R.id.ivback_edit);
		assertEquals(View.GONE, editor.findViewById(R.id.rlgv).getVisibility());
		assertEquals(View.GONE, editor.findViewById(R.id.llstickers).getVisibility());
		click(R.id.ivcolor);
		click(R.id.ivback_edit);
		assertEquals(View.GONE, editor.findViewById(R.id.llstickers).getVisibility());
		// Every back so far closed a panel; back finishes the activity only once nothing is open.
		assertFalse(editor.isFinishing());
		click(R.id.ivback_edit);
		assertTrue(editor.isFinishing());
	}

	@Test
	public void nextHandsTheFrameToTheSaveScreen() {
		pickShape("circle.png");
		click(R.id.ivcolor);
		tap(R.id.hlvstickers, "bg2.png");
		click(R.id.btnnext_edit); // first closes the open strip, like back
		assertNull(shadowOf(editor).getNextStartedActivity());
		click(R.id.btnnext_edit);
		Intent next = shadowOf(editor).getNextStartedActivity();
		assertEquals(InsSaveImageActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(editor.isFinishing());
		// The static no longer holds the 300 x 300 crop but the frame's capture: its width is the
		// frame's and its corner is bg2.png's colour.
		Bitmap saved = SharedState.sourceBitmap;
		View frame = editor.findViewById(R.id.flframe);
		assertEquals(frame.getWidth(), saved.getWidth());
		assertEquals(0xFF26A69A, saved.getPixel(2, 2));
		assertEquals(PHOTO, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
		InsSaveImageActivity save = Robolectric.buildActivity(InsSaveImageActivity.class, next).setup().get();
		ImageView shown = save.findViewById(R.id.img_save);
		// assertSame: the save screen shows this very Bitmap object taken from SharedState, not an
		// equal copy.
		assertSame(saved, ((BitmapDrawable) shown.getDrawable()).getBitmap());
	}
}
