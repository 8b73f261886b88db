/*
 * A text button for one blur type in the strip, captioned with the renderer's name for that type
 * and coloured as selected when it matches the current type.
 */
package star.fragments;

import android.content.Context;
import android.util.TypedValue;
import android.widget.Button;

import start.insta.instashapephotoeditor.R;

class EffectModeButton extends Button {
	final BlurPanelFragment owner;
	public BlurType blurType;

	public EffectModeButton(BlurPanelFragment owner, Context context, BlurType blurType) {
		super(context);
		this.owner = owner;
		
		String effectModeName = owner.blurEffect.getTypeName(blurType);
		
		this.blurType = blurType;
		setTextColor((owner.blurEffect.getType() == this.blurType) ? BlurPanelFragment.selectedTextColor : BlurPanelFragment.normalTextColor);
	   	setText(effectModeName);
		setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.modeBtnTextSize));
		// Removing the transformation method shows the caption exactly as returned, without any
		// theme transformation such as all caps.
		setTransformationMethod(null);
        setBackground(null);       
	}
}
