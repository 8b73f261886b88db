/*
 * Gesture state ShapeTouchHandler keeps between touch events: none, one-finger drag, two-finger
 * zoom.
 */
package star.fragments;

enum TouchGesture {
	NONE,
	DRAG,
	ZOOM
};
