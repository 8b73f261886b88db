/*
 * Exercises the app's entry activities under Robolectric by building real activities and following
 * the intents they start. follow() asserts the class of the next started activity and builds it
 * from that intent, and chosen() unwraps a share chooser. Tests share static fields in SharedState
 * (picked Uri, camera output file, source bitmap), which setUp partly resets. Tests write into a
 * creations folder named after the app under external storage before opening screens. AsyncTasks
 * run inline, but their posted results still need idle(). Test images are half red and half blue,
 * so a turn shows up as the colour at a chosen pixel.
 */
package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ImageView;

import ixnozo.classes.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The entry screens (issue 3): splash, main (camera, gallery, my creations, privacy menu), crop,
 * creations grid, single image, save and privacy pages; then their error and empty branches.
 */
@RunWith(RobolectricTestRunner.class)
public class EntryScreensTest {

	/**
	 * Same order the splash asks in; index 2 is CAMERA, so a result of {0, 0, -1} denies only the
	 * camera.
	 */
	static final String[] ASKED = { Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA };
	Context app;
	/**
	 * The app's creations folder: the grid lists it and the save screen writes into it.
	 */
	File folder;

	@Before
	public void setUp() {
		// The save and grid tasks run in line; their results are still posted to the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		app = RuntimeEnvironment.getApplication();
		folder = new File(Environment.getExternalStorageDirectory(), app.getString(R.string.app_name));
		// imageUri is static and outlives a test, so it is cleared here; otherwise the
		// cancelled-pick test's null check could see an earlier pick.
		SharedState.imageUri = null;
	}

	static void idle() {
		// Runs only tasks that are already due; it does not advance the clock, unlike idleFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static File image(File f, int w, int h, Bitmap.CompressFormat format) throws Exception {
		// Columns x < w/2 are red: for 600 wide, columns 0 to 299. JPEG is lossy, so callers
		// compare red or green channels against 200 rather than exact colours.
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w / 2; x++)
				b.setPixel(x, y, Color.RED); // left half red
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(format, 100, out);
		}
		return f;
	}

	/** The splash as launched; when it has to ask, the system's permission dialog is open. */
	InsSplashActivity splash(boolean asks) {
		InsSplashActivity splash = Robolectric.buildActivity(InsSplashActivity.class).setup().get();
		Intent dialog = shadowOf(splash).getNextStartedActivity();
		// dialog is null when the splash asks for nothing; the && keeps the check from
		// dereferencing it.
		assertEquals(asks, dialog != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(dialog.getAction()));
		return splash;
	}

	InsMainActivity main() {
		return Robolectric.buildActivity(InsMainActivity.class).setup().get();
	}

	<T extends Activity> T follow(Activity from, Class<T> type) {
		// getNextStartedActivity consumes the intent, so each call returns the next one started.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		T a = Robolectric.buildActivity(type, next).setup().get();
		// Lets work posted during setup, such as loading a bitmap or filling a grid, finish before
		// the caller asserts.
		idle();
		return a;
	}

	static Intent chosen(Activity a) {
		Intent chooser = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real intent in EXTRA_INTENT; callers assert on that one.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	/** Main → gallery → the picked 600x400 PNG comes back for request 1 → crop screen. */
	InsMyCropActivity cropFromGallery() throws Exception {
		return cropFromGallery(Uri.fromFile(image(new File(app.getCacheDir(), "pick.png"), 600, 400,
				Bitmap.CompressFormat.PNG)));
	}

	InsMyCropActivity cropFromGallery(Uri picked) throws Exception {
		InsMainActivity main = main();
		main.findViewById(R.id.ivgallery).performClick();
		IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		assertEquals(1, pick.requestCode);
		// receiveResult calls onActivityResult with request code 1 and the picked Uri as data.
		shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		// Main stores the Uri in SharedState before starting crop, and the crop screen reads it
		// from there.
		assertEquals(picked, SharedState.imageUri);
		return follow(main, InsMyCropActivity.class);
	}

	InsSave_Images_ShowActivity creations() {
		InsMainActivity main = main();
		main.findViewById(R.id.ivmc).performClick();
		return follow(main, InsSave_Images_ShowActivity.class);
	}

	@Test
	public void splashDeniedPermissionClosesWithToast() {
		InsSplashActivity splash = splash(true);
		// Denying any one permission is enough for the splash to toast and finish without opening
		// the main screen.
		splash.onRequestPermissionsResult(201, ASKED, new int[] { 0, 0, -1 });
		// Four seconds passes the 3 s delay, so a scheduled launch would have run by now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertEquals("Premission not granted", ShadowToast.getTextOfLatestToast());
		assertTrue(splash.isFinishing());
		assertNull(shadowOf(splash).getNextStartedActivity());
	}

	@Test
	public void splashBackBeforeThreeSecondsOpensNothing() {
		// With everything already granted, no dialog opens and the delayed launch is scheduled
		// during setup.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
		// nothing to ask: the launch is scheduled at once
		ActivityController<InsSplashActivity> launched = Robolectric.buildActivity(InsSplashActivity.class).setup();
		InsSplashActivity splash = launched.get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Back is pressed at 1 s; the next 3 s pass the moment the launch would have fired.
		splash.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertNull(shadowOf(splash).getNextStartedActivity());
		assertTrue(splash.isFinishing());
		// Once the splash is gone its dots stop ticking: nothing is left on the main looper.
		launched.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Duration.ZERO means the main looper has nothing left scheduled, so destroy removed every
		// repeating callback.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}

	@Test
	public void cameraResultOpensCropTurnedByExif() throws Exception {
		InsMainActivity main = main();
		main.findViewById(R.id.ivcamera).performClick();
		IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		assertEquals(2, capture.requestCode);
		// "output" is the key for MediaStore.EXTRA_OUTPUT: the camera is told to write into
		// SharedState.outputFile.
		assertEquals(Uri.fromFile(SharedState.outputFile), capture.intent.getParcelableExtra("output"));
		// The camera writes a landscape JPEG whose EXIF says "turn 90° clockwise".
		image(SharedState.outputFile, 60, 40, Bitmap.CompressFormat.JPEG);
		ExifInterface exif = new ExifInterface(SharedState.outputFile.getAbsolutePath());
		// ExifInterface takes attribute values as strings.
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, "" + ExifInterface.ORIENTATION_ROTATE_90);
		exif.saveAttributes();
		// Data is null because the camera result arrives through the output file, not the intent.
		shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
		InsMyCropActivity crop = follow(main, InsMyCropActivity.class);
		// A 60x40 image turned 90° clockwise becomes 40x60.
		assertEquals(40, crop.workingBitmap.getWidth());
		assertEquals(60, crop.workingBitmap.getHeight());
		// After a clockwise turn the red left half becomes the top, so (20, 5) is red; the channel
		// test allows for JPEG loss.
		assertTrue(Color.red(crop.workingBitmap.getPixel(20, 5)) > 200); // the left half is now on top
	}

	@Test
	public void galleryPickOpensCropWithPickedImage() throws Exception {
		InsMyCropActivity crop = cropFromGallery();
		assertEquals(600, crop.workingBitmap.getWidth());
		assertEquals(400, crop.workingBitmap.getHeight());
	}

	/** A gallery's images: each picture's file, and a row whose orientation column says 90. */
	public static class Gallery extends ContentProvider {
		static File picture;
		static MatrixCursor row;

		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] columns, String s, String[] args, String order) {
			row = new MatrixCursor(columns);
			row.addRow(new Object[] { 90 });
			return row;
		}
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			return ParcelFileDescriptor.open(picture, ParcelFileDescriptor.MODE_READ_ONLY);
		}
		@Override public String getType(Uri uri) { return "image/png"; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String s, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String s, String[] args) { return 0; }
	}

	@Test
	public void galleryRowsOrientationTurnsPickAndIsClosed() throws Exception {
		Robolectric.setupContentProvider(Gallery.class, "gallery");
		Gallery.picture = image(new File(app.getCacheDir(), "pick.png"), 600, 400, Bitmap.CompressFormat.PNG);
		InsMyCropActivity crop = cropFromGallery(Uri.parse("content://gallery/images/1"));
		// The 600x400 PNG turned by the row's 90 becomes 400x600.
		assertEquals(400, crop.workingBitmap.getWidth());
		assertEquals(600, crop.workingBitmap.getHeight());
		assertTrue(Gallery.row.isClosed());
	}

	@Test
	public void cancelledPickShowsToastAndNoCrop() {
		InsMainActivity main = main();
		main.findViewById(R.id.ivgallery).performClick();
		// A plain get returns the same pick intent; only the intent is needed to route the result.
		Intent pick = shadowOf(main).getNextStartedActivity();
		// A cancel carries no data: main must toast and neither store a Uri nor start crop.
		shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null);
		assertEquals("Cancelled", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(SharedState.imageUri);
	}

	@Test
	public void cropRotatesAndHandsSquareCropToEditor() throws Exception {
		// A file under folder/files: cropping is expected to remove that whole subfolder.
		File old = image(new File(folder, "files/old.png"), 4, 4, Bitmap.CompressFormat.PNG);
		InsMyCropActivity crop = cropFromGallery();
		// Turning right makes the 600x400 image 400 wide, with the red half on top, so (200, 10)
		// is red.
		crop.findViewById(R.id.Button_right).performClick();
		assertEquals(400, crop.workingBitmap.getWidth());
		assertEquals(Color.RED, crop.workingBitmap.getPixel(200, 10));
		crop.findViewById(R.id.Button_left).performClick();
		// Two left turns from there are 180°, moving red to the bottom, so (200, 590) is red.
		crop.findViewById(R.id.Button_left).performClick();
		assertEquals(Color.RED, crop.workingBitmap.getPixel(200, 590));
		idle();
		crop.findViewById(R.id.Button_crop).performClick();
		Bitmap cropped = SharedState.sourceBitmap;
		assertTrue(cropped.getWidth() > 100);
		// Delta 1 lets the square's sides differ by one pixel from rounding.
		assertEquals(cropped.getWidth(), cropped.getHeight(), 1);
		// The check is on the parent, so the files subfolder itself must be gone, not just
		// old.png.
		assertFalse(old.getParentFile().exists());
		assertEquals(InsEditImageActivity.class.getName(),
				shadowOf(crop).getNextStartedActivity().getComponent().getClassName());
		assertTrue(crop.isFinishing());
	}

	@Test
	public void creationsGridOpensTappedImage() throws Exception {
		image(new File(folder, "Image-1.jpg"), 50, 50, Bitmap.CompressFormat.JPEG);
		image(new File(folder, "Image-2.jpg"), 50, 50, Bitmap.CompressFormat.JPEG);
		InsSave_Images_ShowActivity grid = creations();
		GridView cells = grid.findViewById(R.id.gridView1);
		assertEquals(2, cells.getAdapter().getCount());
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		IntentForResult open = shadowOf(grid).getNextStartedActivityForResult();
		// The grid starts the single-image screen for result with code 512, which lets it reload
		// after a delete.
		assertEquals(512, open.requestCode);
		assertEquals(InsImage_Activity.class.getName(), open.intent.getComponent().getClassName());
		// The "imageID" extra holds the tapped file's path, taken from the grid's own list.
		assertEquals(grid.imagePaths.get(1), open.intent.getStringExtra("imageID"));
	}

	@Test
	public void emptyCreationsFolderIsMadeAndGridStaysEmpty() {
		// The folder is created only by the grid screen; an empty folder leaves the adapter null
		// and the screen open.
		assertFalse(folder.exists());
		InsSave_Images_ShowActivity grid = creations();
		assertTrue(folder.isDirectory());
		assertNull(((GridView) grid.findViewById(R.id.gridView1)).getAdapter());
		assertFalse(grid.isFinishing());
	}

	@Test
	public void singleImageShowsAndShares() throws Exception {
		File f = image(new File(folder, "Image-7.jpg"), 50, 30, Bitmap.CompressFormat.JPEG);
		InsSave_Images_ShowActivity grid = creations();
		GridView cells = grid.findViewById(R.id.gridView1);
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		InsImage_Activity single = follow(grid, InsImage_Activity.class);
		// A 50-pixel width shows the screen decoded the file itself.
		Bitmap shown = ((BitmapDrawable) ((ImageView) single.findViewById(R.id.displayimage)).getDrawable()).getBitmap();
		assertEquals(50, shown.getWidth());
		single.findViewById(R.id.btn_share).performClick();
		Intent send = chosen(single);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void deleteRemovesFileMediaRowAndGridCell() throws Exception {
		image(new File(folder, "Image-1.jpg"), 50, 50, Bitmap.CompressFormat.JPEG);
		File f = image(new File(folder, "Image-2.jpg"), 50, 50, Bitmap.CompressFormat.JPEG);
		InsSave_Images_ShowActivity grid = creations();
		GridView cells = grid.findViewById(R.id.gridView1);
		// The grid's order is not assumed; the cell is found by its path.
		int at = grid.imagePaths.indexOf(f.getAbsolutePath());
		cells.performItemClick(cells.getChildAt(at), at, at);
		// peek leaves the intent for follow() to consume, while open keeps it for the result sent
		// back below.
		IntentForResult open = shadowOf(grid).peekNextStartedActivityForResult();
		InsImage_Activity single = follow(grid, InsImage_Activity.class);
		single.findViewById(R.id.btn_delete).performClick();
		assertFalse(f.exists());
		assertTrue(shadowOf(app.getContentResolver()).getDeletedUris()
				.contains(MediaStore.Files.getContentUri("external")));
		assertEquals(Activity.RESULT_OK, shadowOf(single).getResultCode());
		assertTrue(single.isFinishing());
		// Returning RESULT_OK for the open request makes the grid drop the deleted file: 2 cells
		// become 1.
		shadowOf(grid).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertEquals(1, cells.getAdapter().getCount());
		assertFalse(grid.imagePaths.contains(f.getAbsolutePath()));
	}

	@Test
	public void saveScreenSharesPngThenSavesJpeg() throws Exception {
		InsEditImageActivity editor = PhotoEditorTest.editorFromCrop(Color.GREEN);
		editor.findViewById(R.id.btnnext_edit).performClick();
		InsSaveImageActivity save = follow(editor, InsSaveImageActivity.class);
		save.findViewById(R.id.share).performClick();
		idle();
		// The share copy sits in the external storage root, not in the creations folder, so the
		// save below finds one file there.
		File temp = new File(Environment.getExternalStorageDirectory(), SharedState.tempFileName);
		// The picture alone, square as the editor's frame, with no bands around it.
		Bitmap png = BitmapFactory.decodeFile(temp.getPath());
		assertEquals(png.getWidth(), png.getHeight());
		// PNG is lossless, so the exact green is expected; the JPEG below only needs its green
		// channel above 200.
		assertEquals(Color.GREEN, png.getPixel(0, 0));
		Intent send = chosen(save);
		assertEquals("image/png", send.getType());
		assertEquals(Uri.fromFile(temp), send.getParcelableExtra(Intent.EXTRA_STREAM));

		save.findViewById(R.id.save).performClick();
		idle();
		File[] saved = folder.listFiles();
		assertEquals(1, saved.length);
		assertTrue(saved[0].getName().matches("Image-\\d+\\.jpg"));
		Bitmap jpeg = BitmapFactory.decodeFile(saved[0].getPath());
		assertEquals(jpeg.getWidth(), jpeg.getHeight());
		assertTrue(Color.green(jpeg.getPixel(0, 0)) > 200);
		// The saved file is registered with MediaStore; its DATA column holds the absolute path.
		assertEquals(saved[0].getAbsolutePath(), shadowOf(app.getContentResolver())
				.getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
		assertEquals("Image Successfully Saved In " + app.getString(R.string.app_name) + "...!",
				ShadowToast.getTextOfLatestToast());
		assertTrue(save.isFinishing());
	}

	@Test
	public void saveTakesAFreeNameAndKeepsEarlierCreations() throws Exception {
		folder.mkdirs();
		// 9999 empty files leave Image-0.jpg as the only free name under 10000.
		for (int i = 1; i < 10000; i++) // every name but Image-0.jpg is taken
			new File(folder, "Image-" + i + ".jpg").createNewFile();
		InsEditImageActivity editor = PhotoEditorTest.editorFromCrop(Color.GREEN);
		editor.findViewById(R.id.btnnext_edit).performClick();
		follow(editor, InsSaveImageActivity.class).findViewById(R.id.save).performClick();
		idle();
		assertTrue(new File(folder, "Image-0.jpg").length() > 0);
		for (int i = 1; i < 10000; i++)
			assertEquals(0, new File(folder, "Image-" + i + ".jpg").length());
	}

	@Test
	public void privacyMenuOpensPolicyRatesAndTellsAFriend() {
		InsMainActivity main = main();
		main.findViewById(R.id.ivprivacy).performClick();
		android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		assertEquals(3, popup.getMenu().size());

		popup.getMenu().performIdentifierAction(R.id.privacy, 0);
		InsPrivacyPolicyActivity policy = follow(main, InsPrivacyPolicyActivity.class);
		assertEquals("http://studio.example/Privacy_Policy.html",
				shadowOf((android.webkit.WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());

		popup.getMenu().performIdentifierAction(R.id.rateus, 0);
		assertEquals(Uri.parse("market://details?id=" + app.getPackageName()),
				shadowOf(main).getNextStartedActivity().getData());
		// With activity checks on, starting an intent that nothing resolves throws; the app must
		// catch it and toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store installed
		popup.getMenu().performIdentifierAction(R.id.rateus, 0);
		assertEquals("Playstore is Not Installed...!", ShadowToast.getTextOfLatestToast());
		// Turned off again so the tell-a-friend chooser below is not checked.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

		popup.getMenu().performIdentifierAction(R.id.tellfriend, 0);
		Intent text = chosen(main);
		assertEquals(app.getString(R.string.tellafriend) + app.getPackageName(),
				text.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void noNetworkShowsBundledPolicyWithToast() throws Exception {
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		InsMainActivity main = main();
		main.findViewById(R.id.ivprivacy).performClick();
		ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.privacy, 0);
		InsPrivacyPolicyActivity policy = follow(main, InsPrivacyPolicyActivity.class);
		assertEquals("file:///android_asset/Privacypolicy.html",
				shadowOf((android.webkit.WebView) policy.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Please connect to internet! ", ShadowToast.getTextOfLatestToast());
		// open throws if the asset is missing, which would fail the test.
		policy.getAssets().open("Privacypolicy.html").close(); // the page is bundled
	}
}
