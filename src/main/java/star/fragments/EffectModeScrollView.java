/*
 * Builds a horizontally scrolling row with one EffectModeButton per blur type except NONE, and
 * keeps the button matching the renderer's type highlighted. Tapping a button sets the renderer's
 * type and redraws. The first tap while the type is NONE also switches the panel to its Intensity
 * tab and starts strength at 20%. Each button's id is its type's value, which is how
 * updateSelection finds the button again.
 */
package star.fragments;

import android.content.Context;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import start.insta.instashapephotoeditor.R;

class EffectModeScrollView extends HorizontalScrollView implements View.OnClickListener {
	private EffectModeButton selectedButton;
	final BlurPanelFragment owner;

	public EffectModeScrollView(BlurPanelFragment owner, Context context) {
		super(context);
		this.owner = owner;
		setHorizontalScrollBarEnabled(false);
		buildButtons();
	}
	
	private void buildButtons() {
		LinearLayout modeLayout = new LinearLayout(owner.activity);
		modeLayout.setOrientation(LinearLayout.HORIZONTAL);
		
		int btnHeight = (int)owner.activity.getResources().getDimension(R.dimen.modeBtnSize);
		// Side margins are half the caption text size.
		int btnMargin = (int)(getResources().getDimension(R.dimen.modeBtnTextSize) * 0.5f);
		
		for (BlurType blurType : BlurType.values()) {
			if (blurType == BlurType.NONE) {
				continue;
			}
						
			EffectModeButton modeButton = new EffectModeButton(owner, owner.activity, blurType);
			modeLayout.addView(modeButton);
			
			LinearLayout.LayoutParams buttonParams = (LinearLayout.LayoutParams)modeButton.getLayoutParams();
			String caption = modeButton.getText().toString();				
			
			buttonParams.setMargins(btnMargin, 0, btnMargin, 0);			
			modeButton.setLayoutParams(buttonParams);
						
			int textWidth = (int)modeButton.getPaint().measureText(caption);
			
			// Minimum width is the caption's measured width in pixels.
			modeButton.setMinimumWidth((int)Math.floor(textWidth));						
			modeButton.setMinimumHeight(btnHeight);

			modeButton.setOnClickListener(this);
			modeButton.setId(blurType.getValue());
			
			// Records the button matching the type at build time; stays null if that type is NONE.
			if (owner.blurEffect.getType() == blurType) {
				selectedButton = modeButton;
			}
		}

		addView(modeLayout);
	}
	
	public void updateSelection() {
		// selectedButton is null when the strip was built or last shown under NONE and the type
		// has been set since without a tap here.
		if (owner.blurEffect.getType() != BlurType.NONE) {
			if (selectedButton != null) {
				selectedButton.setTextColor(BlurPanelFragment.normalTextColor);
			}
			
			selectedButton = (EffectModeButton)findViewById(owner.blurEffect.getType().getValue());	
			selectedButton.setTextColor(BlurPanelFragment.selectedTextColor);
		} else {
			// When the type is NONE, the highlight is cleared and the seek bar reset to 0.
			if (selectedButton != null) {
				selectedButton.setTextColor(BlurPanelFragment.normalTextColor);
				owner.intensitySeekBar.setProgress(0);
				selectedButton = null;
			}
		}
	}
	
	@Override
	public void onClick(View view) {
		EffectModeButton modeButton = (EffectModeButton)view;
		
		if (selectedButton != modeButton) {
			if (selectedButton != null) {
				selectedButton.setTextColor(BlurPanelFragment.normalTextColor);
			}
			selectedButton = modeButton;
			selectedButton.setTextColor(BlurPanelFragment.selectedTextColor);
			
			// Checked before setType, so it sees the type the tap is replacing.
			if (owner.blurEffect.getType() == BlurType.NONE) {
				owner.selectButton(R.id.intensityButton);
				// This setProgress call is not from the user and happens outside the panel's
				// setup, so it does not reach the effect; the strength is therefore set directly
				// as well.
				owner.intensitySeekBar.setProgress(20);
				owner.blurEffect.setStrength(0.20f);
			}
			
			owner.blurEffect.setType(modeButton.blurType);
			owner.activity.getController().setRenderMode(EditMode.BLUR);
		}
	}
}
