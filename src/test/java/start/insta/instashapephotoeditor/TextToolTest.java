/*
 * Exercises InsEditTextActivity, both opened from the editor's ivtext button and built on its own.
 * The round trip takes the intent the editor started, builds the text activity from it, and drives
 * its input, font list and colour dialog. It then presses done or back and feeds the result back
 * with receiveResult so the editor can react. The effect on the editor is judged by counting frame
 * pixels close to a colour.
 */
package start.insta.instashapephotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import ixnozo.classes.SharedState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The text tool: from the editor's text button to the text sticker, the digit rule of some fonts,
 * and a cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class TextToolTest {
	/**
	 * One of the colours ColorDialogBuilder offers, so findSwatch can locate its swatch in the
	 * dialog.
	 */
	static final int RED = 0xffe53935; // a swatch of the colour dialog

	/**
	 * These statics are written by the text screen and outlive a test, so they are reset here; the
	 * "Add Text" checks and the font1-to-font2 check rely on these values.
	 */
	@Before
	public void reset() {
		SharedState.addTextLabel = "Add Text";
		SharedState.fontPath = "fontfile/font1.ttf";
		SharedState.defaultTextColor = 0xff000000;
	}

	/**
	 * The photo colour is far from RED: |77−229| + |182−57| + |172−53| = 396, well over
	 * countNear's limit of 40, so red pixels can only come from the text.
	 */
	InsEditImageActivity openEditor() {
		InsEditImageActivity editor = PhotoEditorTest.editorFromCrop(0xff4db6ac);
		shadowOf(Looper.getMainLooper()).idle();
		return editor;
	}

	/**
	 * The started intent is returned unchanged, because receiveResult later needs that same intent
	 * to match the result to its request.
	 */
	InsEditTextActivity openTextTool(InsEditImageActivity editor) {
		editor.findViewById(R.id.ivtext).performClick();
		Intent started = shadowOf(editor).getNextStartedActivity();
		assertEquals(InsEditTextActivity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(InsEditTextActivity.class, started).setup().get();
	}

	// the editor's frame as it would be captured, and how many of its pixels are near the colour
	static int countNear(InsEditImageActivity editor, int color) {
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap frame = editor.captureView(editor.frameLayout);
		int n = 0;
		for (int y = 0; y < frame.getHeight(); y++)
			for (int x = 0; x < frame.getWidth(); x++) {
				int p = frame.getPixel(x, y);
				// Pixels whose channel distances sum to under 40 count as near, with alpha
				// ignored; for example, 0xffe03a36 is 5 + 1 + 1 = 7 from RED.
				if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.green(p) - Color.green(color))
						+ Math.abs(Color.blue(p) - Color.blue(color)) < 40)
					n++;
			}
		return n;
	}

	/**
	 * Depth-first search, returning the first view whose ColorDrawable background has exactly this
	 * colour, or null if none has. The swatch row's own grey background never matches.
	 */
	static View findSwatch(View v, int color) {
		if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getColor() == color)
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = findSwatch(((ViewGroup) v).getChildAt(i), color);
				if (found != null)
					return found;
			}
		return null;
	}

	@Test
	public void textButtonAddsTypedTextInPickedFontAndColourAsSticker() {
		InsEditImageActivity editor = openEditor();
		int redBefore = countNear(editor, RED);
		InsEditTextActivity text = openTextTool(editor);

		text.inputView.setText("Hello");
		assertEquals("Hello", text.textView.getText().toString());
		shadowOf((ListView) text.findViewById(R.id.lvfont_text)).performItemClick(1);
		assertEquals("fontfile/font2.ttf", SharedState.fontPath);

		text.findViewById(R.id.ivcolor_text).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The click marks RED as the selection, and the positive button then passes it to the text
		// screen.
		findSwatch(dialog.getWindow().getDecorView(), RED).performClick();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(RED, text.textView.getCurrentTextColor());

		text.findViewById(R.id.ivdone_text).performClick();
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
		// This hands the text screen's result to the editor, as returning from it would.
		shadowOf(editor).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());

		assertEquals("Hello", SharedState.addTextLabel);
		assertEquals(0, redBefore);
		assertTrue(countNear(editor, RED) > 50);
	}

	@Test
	public void fontOnTheDigitListRefusesDigits() {
		InsEditTextActivity text = Robolectric.buildActivity(InsEditTextActivity.class).setup().get();
		ListView fonts = (ListView) text.findViewById(R.id.lvfont_text);
		shadowOf(fonts).performItemClick(2); // font3.ttf, position "2" is on SharedState.noDigitFontIdList
		text.inputView.setText("Room 5");
		// The digit is refused while a font on the no-digit list is chosen.
		assertEquals("Please Select another font style!!!", ShadowToast.getTextOfLatestToast());
		assertEquals("Add Text", text.textView.getText().toString());
		assertEquals("Add Text", SharedState.addTextLabel); // the refused text is not kept for the sticker

		shadowOf(fonts).performItemClick(0);
		text.inputView.setText("Room 6");
		assertEquals("Room 6", text.textView.getText().toString());
	}

	@Test
	public void cancelLeavesEditorImageUnchanged() {
		InsEditImageActivity editor = openEditor();
		// Captured before the text tool opens, so sameAs compares the frame before and after the
		// cancel.
		Bitmap before = editor.captureView(editor.frameLayout);
		InsEditTextActivity text = openTextTool(editor);
		text.inputView.setText("Hello");
		text.findViewById(R.id.ivback_text).performClick();
		assertTrue(text.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
		shadowOf(editor).receiveResult(text.getIntent(), shadowOf(text).getResultCode(), shadowOf(text).getResultIntent());
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(before.sameAs(editor.captureView(editor.frameLayout)));
	}
}
