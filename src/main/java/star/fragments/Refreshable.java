/*
 * Single-method contract that implementers fulfil with a no-argument refresh call.
 */
package star.fragments;

public interface Refreshable
{
    void refresh();
}
