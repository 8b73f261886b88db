/*
 * Deferred start of the shape editor. It puts the mode panel into main mode, loads the activity's
 * intent data URI into the controller, then removes any further pending posts of itself from its
 * handler.
 */
package start.insta.instashapephotoeditor;

import android.os.Handler;

import star.fragments.EditorMode;

class MainModeRunnable implements Runnable {
	final InsShapicalActivity activity;
	private final Handler handler;

	MainModeRunnable(InsShapicalActivity activity,
			Handler loadHandler) {
		this.activity = activity;
		handler = loadHandler;
	}

	@Override
	public void run() {
		activity.mainPanel.setMode(EditorMode.MAIN_MODE);
		activity.controller.loadImage(activity.getIntent()
				.getData());
		handler.removeCallbacks(this);
	}
}
