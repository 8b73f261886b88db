/*
 * Stand-in for the GPU filter library's capture callback (not rebuilt): it receives the filtered
 * image.
 */
package com.ixnono.magicfilter.utils;

import android.graphics.Bitmap;

public interface d {
	void a(Bitmap bitmap);
}
