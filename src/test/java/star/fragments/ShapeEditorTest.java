/*
 * Opens InsShapicalActivity the way the photo editor does: a solid-coloured 300 x 300 bitmap goes
 * into SharedState, the photo editor's shapical button is clicked, and the intent it started for
 * result builds the shape activity. With no GL thread running, setup calls onSurfaceCreated itself
 * and loaded() idles and then calls onDrawFrame, which must happen before any panel is used.
 * Helpers click and idle, move seek bars with key events and send multi-finger touches to the
 * surface, while the tests read the controller's effects and render mode. Save and share need one
 * more onDrawFrame after the click, and their results come back through SharedState.previewBitmap,
 * the result code and the started intents.
 */
package star.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.time.Duration;

import ixnozo.classes.SharedState;
import start.insta.instashapephotoeditor.InsEditImageActivity;
import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

/**
 * The shape editor from the photo editor's shapical button: main mode, the mode panels, the drag
 * targets, back, save and share; then set against cancel and the panel swap.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeEditorTest {
	/**
	 * Fill colour of the photo; the photo editor's centre pixel is compared against it before and
	 * after a save.
	 */
	private static final int PHOTO = 0xFF3366CC;
	/**
	 * All four are built in openFromPhotoEditor before each test.
	 */
	private InsEditImageActivity editor;
	/**
	 * The intent the photo editor started; it is passed back with receiveResult so the editor's
	 * result matches its request.
	 */
	private Intent shapical;
	private InsShapicalActivity activity;
	private ShapeEraserController controller;

	private static void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The photo editor on a cropped photo, its shapical button tapped, on a GL ES 2 device. */
	@Before
	public void openFromPhotoEditor() {
		// AsyncTasks run at once on the calling thread, so work handed to them is done by the time
		// the click returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		SharedState.sourceBitmap = photo; // as InsMyCropActivity hands it over
		// Cleared so a preview left by an earlier test cannot satisfy the back or save checks.
		SharedState.previewBitmap = null;
		editor = Robolectric.buildActivity(InsEditImageActivity.class).setup().get();
		ConfigurationInfo gles2 = new ConfigurationInfo();
		gles2.reqGlEsVersion = 0x20000;
		shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
		editor.findViewById(R.id.ivshapical).performClick();
		ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
		// The button must start the shape editor for result with request code 111.
		assertEquals(111, started.requestCode);
		shapical = started.intent;
		assertEquals(InsShapicalActivity.class.getName(), shapical.getComponent().getClassName());
		// Built from the captured intent so it receives the same extras the photo editor sent.
		activity = Robolectric.buildActivity(InsShapicalActivity.class, shapical).setup().get();
		controller = activity.getController();
		// What the GL thread does once its surface exists; GL calls do nothing here.
		controller.renderer.onSurfaceCreated(null, null);
	}

	/** Idles past the image load, then the GL thread's first frame places the photo. */
	private void loaded() {
		// One second covers the delayed load; onDrawFrame then fits the photo, which tests read
		// through getState.
		idle(1000);
		controller.renderer.onDrawFrame(null);
	}

	private View find(int id) {
		return activity.findViewById(id);
	}

	private void click(int id) {
		find(id).performClick();
		// Half a second lets fragment changes and posted UI work settle after each click.
		idle(500);
	}

	/** Moves a bar as the user does, with the arrow keys. */
	private static void slide(SeekBar bar, int to) {
		// Signed distance to the target; its size becomes the key increment so one arrow press
		// lands on it exactly, e.g. from 20 to 120 the increment is 100 and RIGHT is sent.
		int by = to - bar.getProgress();
		bar.setKeyProgressIncrement(Math.abs(by));
		// A key press, unlike a programmatic setProgress, reaches the bar's listener as a change
		// made by the user.
		bar.onKeyDown(by > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
		// Fails if the bar clamped the step at its bounds.
		assertEquals(to, bar.getProgress());
	}

	private SeekBar bar() {
		return (SeekBar) find(R.id.seekBar);
	}

	private ColorSeekBar colorBar(int row) {
		// The colour bar is the second child of its row.
		return (ColorSeekBar) ((ViewGroup) find(row)).getChildAt(1);
	}

	private GlProgram effect(EffectKind kind) {
		return controller.getEffect(kind);
	}

	/** A touch with one finger per x, y pair. */
	private void touch(int action, float... xy) {
		// xy.length / 2 fingers; an odd trailing value is ignored.
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[xy.length / 2];
		int[] ids = new int[at.length];
		for (int i = 0; i < at.length; i++) {
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
			// Pointer ids 0, 1 and so on follow the order of the pairs.
			ids[i] = i;
		}
		// Down and event time 0, no meta state and a precision of 1 by 1; sent to the surface so
		// its touch listener receives it.
		find(R.id.surfaceView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, at.length, ids, at, 0, 1, 1, 0, 0, 0, 0));
	}

	/** Opens shape mode; with no shape yet the catalog covers the panels, so it is closed first. */
	private void openShapeMode() {
		// With no shape set the shape button opens the catalog over the panels.
		click(R.id.shapeButton);
		assertEquals(View.VISIBLE, find(R.id.shapesPanel).getVisibility());
		click(R.id.backToShapeButton);
		assertEquals(View.GONE, find(R.id.shapesPanel).getVisibility());
	}

	private int photoPixels() {
		// Captures the photo editor's frame view, so this shows what the photo editor displays,
		// not the shape editor.
		Bitmap frame = editor.captureView(editor.findViewById(R.id.flframe));
		// Since the photo is one solid colour, its centre pixel shows whether the photo changed.
		return frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2);
	}

	@Test
	public void opensOnThePhotoInMainModeAfterOneSecond() {
		// Until the load finishes, the bottom panel is hidden and the main panel's save button is
		// not in the view tree.
		assertEquals(View.GONE, find(R.id.bottomPanelFragmentContainer).getVisibility());
		assertNull(find(R.id.saveButton));
		loaded();
		assertEquals(View.VISIBLE, find(R.id.bottomPanelFragmentContainer).getVisibility());
		assertEquals(View.VISIBLE, find(R.id.surfaceView).getVisibility());
		assertNotNull(find(R.id.saveButton));
		// After loading, the surface's touch listener is the shape drag handler.
		assertTrue(shadowOf(find(R.id.surfaceView)).getOnTouchListener() instanceof ShapeTouchHandler);
		// The photo editor's square photo, fitted into the surface.
		int side = SharedState.sourceBitmap.getWidth();
		assertEquals(side, controller.getState().rect.width(), 0f);
		// Fit scale is the smaller of view width / 300 and view height / 300, so the whole square
		// fits; a 480 x 800 view gives min(1.6, 2.67) = 1.6.
		assertEquals(Math.min(1f * controller.viewWidth / side, 1f * controller.viewHeight / side), controller.getState().scale, 1e-6f);
	}

	@Test
	public void eachModeButtonOpensItsPanelsAndSetOrCancelReturnsToMain() {
		loaded();
		// Each row: the mode button, a view only its panel has, and a top-panel view or 0 where
		// the mode has none.
		int[][] modes = { { R.id.shapeButton, R.id.strokeWidthButton, R.id.shapeTPRSide },
				{ R.id.blurModeButton, R.id.intensityButton, 0 }, { R.id.overlayModeButton, R.id.opacityButton, 0 },
				{ R.id.eraserModeButton, R.id.eraseButton, R.id.undoButton } };
		for (int[] mode : modes) {
			// Each mode is opened twice, closed once by cancel and once by set; both must return
			// to main.
			for (int close : new int[] { R.id.cancelButton, R.id.setButton }) {
				if (mode[0] == R.id.shapeButton) openShapeMode();
				else click(mode[0]);
				assertNotNull(find(mode[1]));
				if (mode[2] != 0) assertNotNull(find(mode[2]));
				// While a mode panel is up, the main panel with its save button is out of the
				// tree.
				assertNull(find(R.id.saveButton));
				click(close);
				assertNotNull(find(R.id.saveButton));
				// Closing removes both the mode panel and its top-panel view.
				assertNull(find(mode[1]));
				if (mode[2] != 0) assertNull(find(mode[2]));
			}
		}
	}

	@Test
	public void shapeSlidersChangeStrokeZoomAndRotation() {
		loaded();
		openShapeMode();
		ShapeRenderer shape = (ShapeRenderer) effect(EffectKind.SHAPE_EFFECT);
		ShapeStrokeRenderer stroke = (ShapeStrokeRenderer) effect(EffectKind.SHAPE_STROKE_EFFECT);
		// The bar starts on stroke width, and the stroke size takes the bar value as it is.
		slide(bar(), 120);
		assertEquals(120, stroke.getSize());
		click(R.id.shapeZoomButton);
		click(R.id.shapeZoomButton);
		slide(bar(), 20);
		// A bar value of 20 gives a zoom of 1000.
		assertEquals(1000f, shape.getZoom(), 0f);
		click(R.id.shapeRotateButton);
		slide(bar(), 90);
		// Rotation takes the bar value as it is: 90 gives 90.
		assertEquals(90f, shape.getRotationZ(), 0f);
		click(R.id.strokeColorButton);
		ColorSeekBar colors = colorBar(R.id.shapePanelSeekbar);
		slide(colors, 100);
		// The stroke keeps both the palette position and the colour the bar resolved it to.
		assertEquals(100, stroke.getPaletteColor());
		assertEquals(colors.getColor(), stroke.getColor());
		click(R.id.strokeOpacityButton);
		// After the opacity tab is picked, the same colour bar sets opacity.
		slide(colors, 50);
		assertEquals(50, stroke.getOpacity());
		// Shape panel changes leave the controller in stroke render mode.
		assertEquals(EditMode.SHAPE_STROKE, controller.getRenderMode());
	}

	@Test
	public void blurTypeAndIntensityChangeTheBlur() {
		loaded();
		click(R.id.blurModeButton);
		BlurRenderer blur = (BlurRenderer) effect(EffectKind.BLUR_EFFECT);
		// A fresh blur has no type.
		assertEquals(BlurType.NONE, blur.getType());
		// Blur type values double as the view ids of their buttons.
		click(BlurType.RADIAL.getValue());
		assertEquals(BlurType.RADIAL, blur.getType());
		// From no blur the intensity tab opens at 20.
		assertEquals(0.2f, blur.getStrength(), 0f);
		slide(bar(), 60);
		// Strength is the bar value / 100: 60 gives 0.6.
		assertEquals(0.6f, blur.getStrength(), 1e-6f);
		assertEquals(EditMode.BLUR, controller.getRenderMode());
	}

	@Test
	public void blurTypeSetWhileThePanelIsClosedIsHighlightedOnOpen() {
		loaded();
		click(R.id.blurModeButton);
		click(R.id.cancelButton);
		BlurRenderer blur = (BlurRenderer) effect(EffectKind.BLUR_EFFECT);
		// The type is changed straight on the renderer while the panel is closed.
		blur.setType(BlurType.SPIN);
		click(R.id.blurModeButton);
		// The SPIN button shows selectedTextColor, so on opening the panel reads the type from the
		// renderer.
		assertEquals(BlurPanelFragment.selectedTextColor, ((TextView) find(BlurType.SPIN.getValue())).getCurrentTextColor());
	}

	@Test
	public void overlayColourAndOpacityChangeTheOverlay() {
		loaded();
		click(R.id.overlayModeButton);
		OverlayEffect overlay = (OverlayEffect) effect(EffectKind.OVERLAY_EFFECT);
		ColorSeekBar colors = colorBar(R.id.overlayPanelSeekbar);
		slide(colors, 128);
		assertEquals(colors.getColor(), overlay.getColor());
		assertNotEquals(-1, overlay.getColor());
		// The colour bar's progress becomes the overlay's alpha as it is: 128 gives 128.
		assertEquals(128, overlay.getAlpha());
		click(R.id.opacityButton);
		// The opacity tab opens at 20.
		assertEquals(20, bar().getProgress());
		slide(bar(), 70);
		// Opacity is bar / 100: 70 gives 0.7.
		assertEquals(0.7f, overlay.getProgress(), 1e-6f);
		assertEquals(EditMode.OVERLAY, controller.getRenderMode());
	}

	@Test
	public void eraserToolBrushAndSizeChangeTheEraser() {
		loaded();
		click(R.id.eraserModeButton);
		ShapeEraserEffect eraser = (ShapeEraserEffect) effect(EffectKind.ERASE_SHAPE_EFFECT);
		// Eraser mode switches the controller from translation, which cancel restores at the end.
		assertEquals(ShapeMode.SHAPE_ERASING, controller.getShapeMode());
		click(R.id.ovalButton);
		assertEquals(ShapeKind.OVAL, eraser.getShape());
		// Drawing back has its own brush and no undo side.
		click(R.id.drawButton);
		// The draw brush is square even after oval was picked for erasing.
		assertEquals(ShapeKind.SQUARE, eraser.getShape());
		// The undo side stays in the layout but is made invisible.
		assertEquals(View.INVISIBLE, find(R.id.eboTPRSide).getVisibility());
		click(R.id.sizeButton);
		assertEquals(View.VISIBLE, find(R.id.sizeSeekbar).getVisibility());
		slide(bar(), 49);
		Point screen = new Point();
		activity.getWindowManager().getDefaultDisplay().getSize(screen);
		// Brush size from the screen width: a 1080 px width gives (int) 216 * 0.5 / 2 = 54 at bar
		// 49.
		assertEquals((int) (screen.x * 0.2f) * 0.5f / 2f, eraser.getBrushSize(), 1e-4f);
		click(R.id.cancelButton);
		assertEquals(ShapeMode.SHAPE_TRANSLATION, controller.getShapeMode());
	}

	@Test
	public void dragTargetPicksWhatADragMoves() {
		loaded();
		ShapeRenderer shape = (ShapeRenderer) effect(EffectKind.SHAPE_EFFECT);
		// Before any target is picked, a drag moves the shape.
		float shapeX = shape.getCenter().x;
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 80, 50);
		// A 30 px screen drag moves the centre 30 / scale image units; at scale 1.6 that is 18.75.
		assertEquals(30f / controller.getState().scale, shape.getCenter().x - shapeX, 1e-3f);

		click(R.id.moveButton);
		// The move button shows the row of drag targets.
		assertEquals(View.VISIBLE, find(R.id.dragTargetLine).getVisibility());
		click(R.id.tiltShapeButton);
		assertEquals(ShapeMode.SHAPE_DISTORTION, controller.getShapeMode());
		// Picking tilt sets distortion mode and hides the row again.
		assertEquals(View.INVISIBLE, find(R.id.dragTargetLine).getVisibility());

		click(R.id.moveButton);
		click(R.id.movePhotoButton);
		float photoX = controller.getState().offset.x;
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		touch(MotionEvent.ACTION_MOVE, 90, 60);
		// The photo offset follows screen pixels: 40 for a 40 px drag.
		assertEquals(40f, controller.getState().offset.x - photoX, 1e-3f);
		// A pinch to twice the size; the finger left after it pans the zoomed photo.
		float scale = controller.getState().scale;
		// Pointer index 1 in the action bits, so these events are the second finger's down and up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		touch(MotionEvent.ACTION_POINTER_DOWN | second, 90, 60, 190, 60);
		// The fingers' distance grows from 100 to 200, doubling the scale.
		touch(MotionEvent.ACTION_MOVE, 90, 60, 290, 60);
		touch(MotionEvent.ACTION_POINTER_UP | second, 90, 60, 290, 60);
		photoX = controller.getState().offset.x;
		// Once the second finger lifts, the finger left moving 10 px pans by 10 screen px,
		// unscaled.
		touch(MotionEvent.ACTION_MOVE, 100, 60);
		assertEquals(2 * scale, controller.getState().scale, 1e-4f);
		assertEquals(10f, controller.getState().offset.x - photoX, 1e-3f);

		// A touch on the picture closes the open choice.
		click(R.id.moveButton);
		// A touch down on the surface, with no target picked, hides the row.
		touch(MotionEvent.ACTION_DOWN, 50, 50);
		assertEquals(View.INVISIBLE, find(R.id.dragTargetLine).getVisibility());
	}

	@Test
	public void backReturnsToThePhotoEditorUnchanged() {
		loaded();
		int before = photoPixels();
		// Back finishes with RESULT_CANCELED and leaves previewBitmap null.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
		// Delivers the result to the photo editor as the framework does on return.
		shadowOf(editor).receiveResult(shapical, Activity.RESULT_CANCELED, null);
		idle(100);
		assertEquals(before, photoPixels());
		assertNull(SharedState.previewBitmap);
	}

	@Test
	public void saveHandsTheRenderedFrameToThePhotoEditor() {
		loaded();
		click(R.id.saveButton);
		// Save only asks for a SAVE frame; nothing is written until the next frame.
		assertEquals(EditMode.SAVE, controller.getRenderMode());
		// The GL thread's next frame renders the full-size photo offscreen and reads it back.
		controller.renderer.onDrawFrame(null);
		// That frame does the save and switches back to ALL.
		assertEquals(EditMode.ALL, controller.getRenderMode());
		idle(100);
		Bitmap saved = SharedState.previewBitmap;
		// The preview keeps the source photo's full size.
		assertEquals(SharedState.sourceBitmap.getWidth(), saved.getWidth());
		assertEquals(SharedState.sourceBitmap.getHeight(), saved.getHeight());
		assertTrue(activity.isFinishing());
		// The result code is 111, the same as the request code.
		assertEquals(111, shadowOf(activity).getResultCode());
		// Before receiveResult the photo editor still shows the original colour.
		assertEquals(PHOTO, photoPixels());
		shadowOf(editor).receiveResult(shapical, 111, null);
		idle(100);
		// No GL driver draws here, so the read-back frame is blank and the photo is gone.
		assertNotEquals(PHOTO, photoPixels());
	}

	/** The device's media store, which takes the picture that is shared. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Accepts every insert and returns uri/1, which the share step then writes to.
		 */
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues values) { return Uri.withAppendedPath(uri, "1"); }
		@Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 1; }
		@Override public int delete(Uri uri, String where, String[] args) { return 0; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
		@Override public String getType(Uri uri) { return "image/png"; }
	}

	@Test
	public void shareOpensTheChooser() {
		// Registered under the media store authority so the resolver's insert reaches this
		// provider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// Captures the bytes written to the inserted uri; a non-empty stream shows the picture was
		// written.
		shadowOf(activity.getContentResolver()).registerOutputStream(
				Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), png);
		loaded();
		click(R.id.shareButton);
		assertEquals(EditMode.SAVE, controller.getRenderMode());
		controller.renderer.onDrawFrame(null);
		idle(100);
		// The chooser wraps an image/png SEND intent carrying the inserted uri, and the activity
		// stays open.
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/png", send.getType());
		assertEquals("content://media/external/images/media/1", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
		assertTrue(png.size() > 0);
		assertFalse(activity.isFinishing());
	}

	/** A media store that takes no picture: its insert gives null, as when storage is refused. */
	public static class RefusingMediaStore extends MediaStoreProvider {
		/**
		 * Null from insert must lead to a toast instead of a chooser.
		 */
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
	}

	@Test
	public void shareRefusedByTheMediaStoreSaysSo() {
		Robolectric.setupContentProvider(RefusingMediaStore.class, MediaStore.AUTHORITY);
		loaded();
		click(R.id.shareButton);
		controller.renderer.onDrawFrame(null);
		idle(100);
		assertEquals("Could not share the picture", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void cancelRestoresThePanelStateAndSetKeepsIt() {
		loaded();
		// Fetched before the panel opens; the same renderer instance is read throughout.
		ShapeStrokeRenderer stroke = (ShapeStrokeRenderer) effect(EffectKind.SHAPE_STROKE_EFFECT);
		openShapeMode();
		slide(bar(), 120);
		click(R.id.setButton);
		assertEquals(120, stroke.getSize());
		openShapeMode();
		// Reopening shows the kept 120 on the bar.
		assertEquals(120, bar().getProgress());
		slide(bar(), 300);
		assertEquals(300, stroke.getSize());
		click(R.id.cancelButton);
		// Cancel restores the value from when the panel opened, 120, not the default.
		assertEquals(120, stroke.getSize());
	}

	@Test
	public void switchingModeHidesThePreviousPanelAndItsTopPanel() {
		loaded();
		// The mode fragments are fetched by their registry tags.
		EditorFragment main = FragmentRegistry.getFragment("mainModeFragments");
		EditorFragment eraser = FragmentRegistry.getFragment("eraserModeFragments");
		assertTrue(main.isAdded());
		click(R.id.eraserModeButton);
		assertFalse(main.isAdded());
		assertNull(find(R.id.saveButton));
		assertTrue(eraser.isAdded());
		// Eraser mode adds a top overlay fragment along with its panel.
		assertTrue(eraser.getOverlay().isAdded());
		click(R.id.setButton);
		assertFalse(eraser.isAdded());
		assertFalse(eraser.getOverlay().isAdded());
		// Undo sits on the eraser's top panel, so it is gone once set returns to main.
		assertNull(find(R.id.undoButton));
		assertTrue(main.isAdded());
	}
}
