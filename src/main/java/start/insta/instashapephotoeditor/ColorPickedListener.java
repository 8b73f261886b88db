/*
 * Handles a confirmed color choice for the text editing screen. The chosen color is applied to the
 * text preview and stored as the shared default text color.
 */
package start.insta.instashapephotoeditor;

import android.content.DialogInterface;

import ixnozo.classes.SharedState;

class ColorPickedListener implements com.a.a.a.a {
    final InsEditTextActivity activity;

    ColorPickedListener(InsEditTextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(DialogInterface dialog, int color,
                  Integer[] allColors) {
        this.activity.textView.setTextColor(color);
        SharedState.defaultTextColor = color;
        // allColors may be null, and so may its entries. Each non-null entry becomes an uppercase
        // hex line, e.g. 0xFFFF0000 gives "#FFFF0000".
        if (allColors != null) {
            StringBuilder builder = null;
            int length = allColors.length;

            for (int j = 0; j < length; ++j) {
                Integer colorValue = allColors[j];
                if (colorValue != null) {
                    if (builder == null) {
                        builder = new StringBuilder("Color List:");
                    }
                    builder.append("\r\n#" + Integer.toHexString(colorValue.intValue()).toUpperCase());
                }
            }
        }
    }
}
