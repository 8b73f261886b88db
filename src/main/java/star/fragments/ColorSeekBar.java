package star.fragments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * A seek bar over colours, progress 0..MAX. PALETTE: the progress is a place on the palette strip
 * and getColor() is the colour there. GRADIENT: the strip runs from clear to one colour, the
 * progress is its opacity and getColor() is that colour.
 */
public class ColorSeekBar extends SeekBar {
    /**
     * 255, so the progress used as opacity is already an 8-bit alpha.
     */
    public static final int MAX = 255;
    private static final int[] PALETTE = {Color.WHITE, Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.BLACK};
    private ColorMode mode = ColorMode.PALETTE;
    private int color;

    public ColorSeekBar(Context context, int color) {
        super(context);
        this.color = color;
        setMax(MAX);
    }

    /**
     * color is used in GRADIENT mode only.
     */
    public void setMode(ColorMode mode, int color, int progress) {
        this.mode = mode;
        this.color = color;
        setProgressDrawable(new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                mode == ColorMode.PALETTE ? PALETTE : new int[] {color & 0xFFFFFF, color | 0xFF000000}));
        setProgress(progress);
    }

    public ColorMode getMode() {
        return mode;
    }

    public int getColor() {
        if (mode == ColorMode.GRADIENT) return color;
        // Place 0..7 along the eight palette colours; for example, progress 128 gives 3.51, which
        // is 51% of the way from green to cyan.
        float place = getProgress() * (PALETTE.length - 1) / (float) getMax();
        // At MAX the place is 7. Capping i at 6 with t = 1 gives black without reading past the
        // array.
        int i = Math.min((int) place, PALETTE.length - 2);
        float t = place - i;
        int a = PALETTE[i], b = PALETTE[i + 1];
        return Color.rgb(Math.round(Color.red(a) + (Color.red(b) - Color.red(a)) * t),
                Math.round(Color.green(a) + (Color.green(b) - Color.green(a)) * t),
                Math.round(Color.blue(a) + (Color.blue(b) - Color.blue(a)) * t));
    }

    /**
     * Gives this bar its own copy of the layout params it shares with the plain seek bar, so that
     * its side margins leave room for the thumb at both ends of the colour strip.
     */
    public void applyMargins() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((LinearLayout.LayoutParams) getLayoutParams());
        params.setMargins(getThumbOffset(), params.topMargin, getThumbOffset(), params.bottomMargin);
        setLayoutParams(params);
    }
}
