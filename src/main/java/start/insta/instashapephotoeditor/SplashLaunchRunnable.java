/*
 * Posted after the splash delay, it opens InsMainActivity and finishes the splash so back does not
 * return to it.
 */
package start.insta.instashapephotoeditor;

import android.content.Intent;

class SplashLaunchRunnable implements Runnable {
	final InsSplashActivity activity;

	SplashLaunchRunnable(InsSplashActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.startActivity(new Intent(activity, InsMainActivity.class));
		activity.finish();
	}
}
