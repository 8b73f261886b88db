/*
 * Blur kinds with integer codes from -1 to 8. NONE has code -1 and has no program, pass count or
 * offsets in BlurRenderer.
 */
package star.fragments;

public enum BlurType
{
    NONE(-1),
    GAUSSIAN(0),
    HORIZONTAL(1),
    VERTICAL(2),
    NORTHWEST(3),
    NORTHEAST(4),
    BOKEH(5),
    RADIAL(6),
    STROBE(7),
    SPIN(8);

    private final int value;
    private BlurType(int value)
    {
        this.value = value;
    }
    public int getValue()
    {
        return value;
    }
}
