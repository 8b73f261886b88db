/*
 * Drives the bottom panel for the blur effect, where a Blur tab shows a strip of blur types and an
 * Intensity tab shows a 0–100 seek bar mapped to strength 0.0–1.0. The view is inflated once and
 * reused. Each time it is shown, the current type and strength are saved in a BlurSnapshot so
 * Cancel can put them back. Changes re-request rendering in BLUR mode through the activity's
 * controller.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
public class BlurPanelFragment extends EditorFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
	
	private View panelView;
	private boolean needsSetup = true; 
	/**
	 * While true, seek bar changes not made by the user are applied like user changes; while false
	 * they are ignored.
	 */
	private boolean suppressCallbacks = false;
	private BlurSnapshot snapshot;
	EffectModeScrollView modeScroller;
	BlurRenderer blurEffect;
	
	private Button blurButton;
	private Button intensityButton;	
	
	/**
	 * Id of the highlighted tab; selectButton does nothing when asked for this id again.
	 */
	private int selectedButtonId;
	private int lastProgress;
	
	SeekBar intensitySeekBar;

	static final int normalTextColor;	
	static int selectedTextColor = Color.WHITE;
	
	static {
		normalTextColor = Color.parseColor("#2c2b2b");	
		selectedTextColor = Color.parseColor("#ffffffff");				
	}
	
	final void selectButton(int buttonId) {
		if (buttonId == selectedButtonId) {
			return;
		}
		
		blurButton.setTextColor(normalTextColor);		
		intensityButton.setTextColor(normalTextColor);		
		
		selectedButtonId = buttonId;
		
		switch (selectedButtonId) {
		case R.id.blurButton:
			blurButton.setTextColor(selectedTextColor);
			intensitySeekBar.setVisibility(View.GONE);
			modeScroller.setVisibility(View.VISIBLE);
			break;
			
		case R.id.intensityButton:
			intensityButton.setTextColor(selectedTextColor);
			intensitySeekBar.setVisibility(View.VISIBLE);
			
			// Storing the progress before setProgress means the resulting callback sees no change
			// and leaves the effect alone; strength 0.5 gives 50.
			lastProgress = (int) (blurEffect.getStrength() * 100);
			intensitySeekBar.setProgress(lastProgress);
			
			modeScroller.setVisibility(View.GONE);
			break;
		}
	}
	
	@Override
	public void init(InsShapicalActivity context, EditorModeController editorController) {
		super.init(context, editorController);
		snapshot = new BlurSnapshot(this);		
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.blurButton:
		case R.id.intensityButton:
			selectButton(view.getId());
			break;
			
		case R.id.cancelButton:
			modeController.setMode(EditorMode.MAIN_MODE);
			// The mode switch runs first, then the saved type and strength are put back and the
			// image is redrawn with them.
			snapshot.restore();
			activity.getController().setRenderMode(EditMode.BLUR);
			break;
		
		// The controller is marked busy only when type or strength differs from the snapshot
		// taken when the panel opened.
		case R.id.setButton:
			if (snapshot.hasChanged()) {
				activity.getController().setBusy(true);
			}
			modeController.setMode(EditorMode.MAIN_MODE);
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (needsSetup) {
			panelView = inflater.inflate(R.layout.insbottom_panel_blur_fragment, null);
			
			// The renderer is looked up once and reached through this field by the snapshot, the
			// type strip and its buttons.
			blurEffect = (BlurRenderer)activity.getController().getEffect(EffectKind.BLUR_EFFECT);
			
			modeScroller = new EffectModeScrollView(this, activity);
			modeScroller.setVisibility(View.GONE);
			
			blurButton = (Button)panelView.findViewById(R.id.blurButton);
			intensityButton = (Button)panelView.findViewById(R.id.intensityButton);	
	
			panelView.findViewById(R.id.cancelButton).setOnClickListener(this);
			panelView.findViewById(R.id.setButton).setOnClickListener(this);
			blurButton.setOnClickListener(this);
			intensityButton.setOnClickListener(this);
			
			intensitySeekBar = (SeekBar)panelView.findViewById(R.id.seekBar);		
			intensitySeekBar.setMax(100);
			intensitySeekBar.setOnSeekBarChangeListener(this);
			
			LinearLayout intensityLayout = (LinearLayout)panelView.findViewById(R.id.blurPanelSeekbar);		
			intensityLayout.addView(modeScroller);
			
			LinearLayout.LayoutParams modeScrollParams = (LinearLayout.LayoutParams)modeScroller.getLayoutParams();
			modeScrollParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
			
			modeScroller.setLayoutParams(modeScrollParams);
			// Posted so it runs after layout, when the strip has a width to scroll to.
			modeScroller.post(new ScrollToEndTask(this));
			
			needsSetup = false;
		}
				
		// Saved on every show, so Cancel returns to the values of the latest opening, not the
		// first.
		snapshot.save();
		modeScroller.updateSelection();
		
		// Replacing the stored tab id with a value other than the Blur button id makes the next
		// selectButton call skip its early return and set the Blur tab up again.
		selectedButtonId = selectedTextColor;
				
		suppressCallbacks = true;		
		
		selectButton(R.id.blurButton);
		
		suppressCallbacks = false;
			
		return panelView;		
	}
		
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		if (!fromUser) {
			if (!suppressCallbacks) {
				return;
			}
		}		
		
		// With max 100, progress 20 sets strength 0.20.
		if (progress != lastProgress) {
			lastProgress = progress;
			blurEffect.setStrength(lastProgress / 100.0f);
			activity.getController().setRenderMode(EditMode.BLUR);
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}
}
