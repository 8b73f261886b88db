/*
 * Picks whether the shape eraser paints with its erase or draw texture.
 */
package star.fragments;

public enum EraseMode
{
    DRAW,
    ERASE
}
