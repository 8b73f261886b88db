/*
 * Stand-in for the support library's ContextCompat (not served by a registry; support-v4 r7 lacks
 * it): hands on to the framework's Context calls.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {

	public static int checkSelfPermission(Context context, String permission) {
		return context.checkSelfPermission(permission);
	}

	public static int getColor(Context context, int id) {
		return context.getColor(id);
	}
}
