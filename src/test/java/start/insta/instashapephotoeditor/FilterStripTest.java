/*
 * Tests the editor's filter strip, starting from an editor opened with a photo of one colour.
 * cell() finds a thumbnail by position inside the strip's first child. tapFilter() opens the
 * strip, taps a cell, idles one second so the filter work and its dialog finish, then returns the
 * bitmap shown in the main image view. Because the photo is one colour, comparing centre pixels
 * tells filtered output from unfiltered, and the corner alpha shows whether a shape mask was
 * applied again.
 */
package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import ixnozo.classes.SharedState;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The editor's filter strip from the crop screen's hand-over on: a tapped filter is applied and its
 * cell highlighted; then "none" after a filter, and a filter result masked again under a shape.
 */
@RunWith(RobolectricTestRunner.class)
public class FilterStripTest {

	/**
	 * Opaque single colour: any filter that alters it shows at the centre pixel.
	 */
	static final int PHOTO = 0xFFD08040;
	InsEditImageActivity editor;

	@Before
	public void openFromCrop() {
		editor = PhotoEditorTest.editorFromCrop(PHOTO);
	}

	View cell(int filterId) {
		ViewGroup strip = editor.findViewById(R.id.filter_listView);
		// The strip's first child holds one cell per filter, so the index is the filter id, from 0
		// to 39.
		return ((ViewGroup) strip.getChildAt(0)).getChildAt(filterId);
	}

	boolean highlighted(int filterId) {
		return cell(filterId).findViewById(R.id.filter_thumb_selected).getVisibility() == View.VISIBLE;
	}

	Bitmap tapFilter(int filterId) {
		editor.findViewById(R.id.ivfilter).performClick();
		cell(filterId).performClick();
		// One second of looper time lets the posted filter result and the dialog's dismissal run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		return ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.img)).getDrawable()).getBitmap();
	}

	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	@Test
	public void tappedFilterIsShownAndHighlighted() {
		editor.findViewById(R.id.ivfilter).performClick();
		assertEquals(View.VISIBLE, editor.findViewById(R.id.layout_filter).getVisibility());
		// 40 cells, counted on the row that holds them.
		assertEquals(40, ((ViewGroup) cell(0).getParent()).getChildCount());
		assertEquals("Earlybird", ((TextView) cell(25).findViewById(R.id.filter_thumb_name)).getText().toString());
		Bitmap sunset = tapFilter(3);
		assertNotEquals(PHOTO, centre(sunset));
		assertTrue(highlighted(3));
		assertFalse(highlighted(0));
		assertNotEquals(centre(sunset), centre(tapFilter(17)));
		assertFalse(highlighted(3));
	}

	@Test
	public void noneAfterAFilterShowsThePhotoUnfiltered() {
		tapFilter(12);
		// assertSame: "none" shows the very source bitmap, not a copy, and the check below shows
		// the filter left it unchanged.
		assertSame(SharedState.sourceBitmap, tapFilter(0));
		assertEquals(PHOTO, centre(SharedState.sourceBitmap));
	}

	@Test
	public void filterResultIsMaskedAgainUnderAShape() {
		editor.findViewById(R.id.ivinstashape).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		AdapterView<?> shapes = editor.findViewById(R.id.gvshape);
		assertEquals("circle.png", shapes.getItemAtPosition(0));
		// A circle is chosen first, so the filter tapped next must be masked by it again.
		shapes.performItemClick(shapes.getChildAt(0), 0, 0);
		Bitmap masked = tapFilter(9);
		// Outside the circle the corner is transparent, while the filtered centre stays opaque.
		assertEquals(0, Color.alpha(masked.getPixel(2, 2)));
		assertNotEquals(PHOTO, centre(masked));
		assertEquals(255, Color.alpha(centre(masked)));
	}
}
