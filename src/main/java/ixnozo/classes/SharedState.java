package ixnozo.classes;

import android.graphics.Bitmap;
import android.net.Uri;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Process-wide static state shared across screens; values last until overwritten or the process
 * dies.
 */
public class SharedState {

	public static Bitmap sourceBitmap;
	public static Bitmap previewBitmap;
	public static Bitmap resultBitmap;
	public static File outputFile;
	public static Uri imageUri;
	public static boolean noFilterPicked;
	public static String addTextLabel = "Add Text";
	public static String folderName = "TextCollage";
	public static String fontPath = "fontfile/font1.ttf";
	public static int defaultTextColor = 0xff000000;
	public static int secondaryColor = 0xffffffff;
	public static int defaultTextSize = 10;
	public static int defaultBackgroundColor = 0xffffffff;
	/**
	 * Positions of the fonts that cannot draw digits, kept as strings; the list is a mutable copy,
	 * so changes to it do not reach the array.
	 */
	public static String[] noDigitFontIds = { "2", "8", "10", "11", "14", "15",
			"16", "17", "20", "21", "22", "27", "38" };
	public static ArrayList<String> noDigitFontIdList = new ArrayList<String>(
			Arrays.asList(noDigitFontIds));
	public static String cameraExtra = "abc";
	public static String tempFileName = "tmp.png";
	public static String cropOrigin = "abc";
	public static String textSampleC = "abc";
}
