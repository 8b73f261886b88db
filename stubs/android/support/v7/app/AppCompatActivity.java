/*
 * Stand-in for the support library's AppCompatActivity (not served by a registry): an Activity
 * whose support action bar is the framework's own.
 */
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;

public class AppCompatActivity extends Activity {

	public ActionBar getSupportActionBar() {
		return getActionBar();
	}
}
