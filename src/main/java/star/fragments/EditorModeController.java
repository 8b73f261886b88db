/*
 * Switches the editor between modes by hiding the current bottom-panel fragment, configuring the
 * GL surface and panel container, fetching the new mode's fragment from FragmentRegistry and
 * asking the activity to show it. Only NO_MODE and MAIN_MODE change surface and container
 * visibility; the other modes keep whatever MAIN_MODE set.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
public class EditorModeController {
	private GLSurfaceView surfaceView;
	private FrameLayout fragmentContainer;
	private EditorMode currentMode = EditorMode.NO_MODE;
	private EditorFragment modeFragment;
	private InsShapicalActivity activity;
	private View shadowView;
	
	public EditorModeController(InsShapicalActivity context) 
	{
		activity = context;
		surfaceView = (GLSurfaceView)activity.findViewById(R.id.surfaceView);
		fragmentContainer = (FrameLayout)activity.findViewById(R.id.bottomPanelFragmentContainer);		
		shadowView = activity.findViewById(R.id.shadow);
	}
	
	public void setMode(EditorMode mode) 
	{
		// Re-entering the current mode is ignored, so its panel is not hidden and shown again.
		if (mode == currentMode) {
			return;
		}
		
		if (modeFragment != null) {
			activity.hidePanel(modeFragment);
			modeFragment = null;
		}
		
		switch (mode) {
		case NO_MODE:
			surfaceView.setVisibility(View.GONE);
			surfaceView.setAlpha(0.01f);
			fragmentContainer.setVisibility(View.GONE);
			// The shadow view's clicks are routed to the activity only in this mode.
			shadowView.setOnClickListener(activity);			
			break;
			
		case MAIN_MODE:
			surfaceView.setAlpha(1.0f);
			surfaceView.setVisibility(View.VISIBLE);
			modeFragment = FragmentRegistry.getFragment("mainModeFragments");
			fragmentContainer.setVisibility(View.VISIBLE);
			break;			
			
		case SHAPE_MODE:
			modeFragment = FragmentRegistry.getFragment("shapeModeFragments");			
			break;
			
		case BLUR_MODE:
			modeFragment = FragmentRegistry.getFragment("blurModeFragments");			
			break;
			
		case OVERLAY_MODE:
			modeFragment = FragmentRegistry.getFragment("overlayModeFragments");			
			break;
			
		case ERASER_MODE:
			modeFragment = FragmentRegistry.getFragment("eraserModeFragments");			
			break;
		}
		
		// NO_MODE leaves modeFragment null, so no panel is shown.
		if (modeFragment != null) {
			activity.showPanel(modeFragment);
		}
		
		currentMode = mode;
	}
}
