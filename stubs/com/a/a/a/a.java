/*
 * Stand-in for the colour picker library's confirm callback (com.a.a.a.a, not served by a
 * registry): gets the dialog, the chosen colour and all the colours it offered.
 */
package com.a.a.a;

import android.content.DialogInterface;

public interface a {
	void a(DialogInterface dialog, int color, Integer[] allColors);
}
