/*
 * Stand-in for the colour picker library's colour-change callback (com.a.a.h, not served by a
 * registry): told of each colour the user touches in the dialog.
 */
package com.a.a;

public interface h {
	void a(int color);
}
