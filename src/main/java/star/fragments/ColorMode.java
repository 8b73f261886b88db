package star.fragments;

/**
 * What a ColorSeekBar picks: a colour from the palette, or the opacity of one colour.
 */
public enum ColorMode {
    PALETTE,
    /**
     * GRADIENT: the progress is an opacity from 0 to ColorSeekBar.MAX.
     */
    GRADIENT
}
