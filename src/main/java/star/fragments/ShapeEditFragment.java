/*
 * Runs the bottom panel that edits a shape's stroke width, stroke colour, stroke opacity, zoom and
 * rotation from one shared slider area. Five buttons pick what the controls act on. selectButton
 * shows either the plain SeekBar or the ColorSeekBar, loads it from the stroke and shape
 * renderers, and sets mode. onProgressChanged then reads mode to send slider moves back into those
 * renderers. Each onCreateView saves the current settings in a ShapeEditMemento, so cancel can put
 * them back and set can tell whether anything changed. init must run before onCreateView, because
 * the memento is created there.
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
public class ShapeEditFragment extends EditorFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

	/**
	 * Holds the settings saved on each onCreateView, which are read back by cancel and set.
	 */
	private ShapeEditMemento editMemento;
	ShapeStrokeRenderer strokeEffect;
	ShapeRenderer shapeRenderer;
	int mode = 0;//0-stroke 1-zoom 2-rotate
	private View panelView;
	private SeekBar seekBar;
	private ColorSeekBar colorSeekBar;
	private ShapePanelFragment shapePanel = new ShapePanelFragment();
	
	/**
	 * -1 means no button is selected, and selectButton ignores a click on the id held here.
	 */
	private int selectedButtonId = -1;
	/**
	 * Views, listeners and renderer lookups are built only on the first onCreateView and reused
	 * after that.
	 */
	private boolean firstCreate = true;
	/**
	 * True only while onCreateView selects the width button, so the progress callback from that
	 * programmatic setProgress passes the first check in onProgressChanged instead of falling to
	 * its else branch.
	 */
	private boolean restoringState = false;
	
	/**
	 * Clicking the button that is already selected changes nothing, so the bar keeps what it
	 * controls.
	 */
	private void selectButton(int buttonId) {
		if (buttonId != selectedButtonId) {
			// Zoom and rotate set their own mode below, while width, colour and opacity all leave
			// it at 0.
			mode = 0;
			((Button)panelView.findViewById(R.id.strokeColorButton)).setTextColor(Color.parseColor("#ff2c2b2b"));
			((Button)panelView.findViewById(R.id.strokeOpacityButton)).setTextColor(Color.parseColor("#ff2c2b2b"));
			((Button)panelView.findViewById(R.id.strokeWidthButton)).setTextColor(Color.parseColor("#ff2c2b2b"));
			((Button)panelView.findViewById(R.id.shapeZoomButton)).setTextColor(Color.parseColor("#ff2c2b2b"));
			((Button)panelView.findViewById(R.id.shapeRotateButton)).setTextColor(Color.parseColor("#ff2c2b2b"));
			// The five buttons were just reset to dark text, so only the chosen one turns white.
			selectedButtonId = buttonId;
			((Button)panelView.findViewById(selectedButtonId)).setTextColor(Color.parseColor("#FFFFFFFF"));
			switch (buttonId) {
				case R.id.strokeWidthButton: {
					seekBar.setVisibility(View.VISIBLE);
					colorSeekBar.setVisibility(View.GONE);
					int _value = strokeEffect.getSize();
					// Width uses the plain bar, with progress equal to the stroke size and a top
					// of 500.
					seekBar.setMax(500);
					seekBar.setProgress(_value);
					break;
				}
				case R.id.strokeColorButton: {
					seekBar.setVisibility(View.GONE);
					colorSeekBar.setVisibility(View.VISIBLE);
					colorSeekBar.setMode(ColorMode.PALETTE, 0, strokeEffect.getPaletteColor());
					break;
				}
				case R.id.strokeOpacityButton: {
					seekBar.setVisibility(View.GONE);
					colorSeekBar.setVisibility(View.VISIBLE);
					// Opacity puts the colour bar in gradient mode, given the stroke colour and
					// the current opacity.
					colorSeekBar.setMode(ColorMode.GRADIENT, strokeEffect.getColor(), strokeEffect.getOpacity());
					break;
				}
				case R.id.shapeZoomButton: {
					mode = 1;
					seekBar.setVisibility(View.VISIBLE);
					colorSeekBar.setVisibility(View.GONE);
					seekBar.setMax(60);
					// Each slider step is 50 zoom units, and integer division drops the rest. A
					// zoom of 600 or 625 shows as 12, and the top of 60 maps to 3000, the cap that
					// scaleZoom keeps.
					seekBar.setProgress((int) shapeRenderer.getZoom()/50);
					break;
				}
				case R.id.shapeRotateButton: {
					mode = 2;
					seekBar.setVisibility(View.VISIBLE);
					colorSeekBar.setVisibility(View.GONE);
					seekBar.setMax(360);
					// Progress runs from 0 to 360 and rotation is kept in -180..180, so a
					// negative angle shows as its turn past 180, e.g. -90 as 270.
					seekBar.setProgress(((int) shapeRenderer.getRotationZ() + 360) % 360);
					break;
				}
			}
		}
	}
	@Override
	public EditorFragment getOverlay() {
		return shapePanel;
	}

	@Override
	public void init(InsShapicalActivity _activity,
			EditorModeController _controller) {
		super.init(_activity, _controller);
		shapePanel.init(_activity,_controller);
		editMemento = new ShapeEditMemento(this);
	}
	/**
	 * Reloads the sliders from the renderers' current values and keeps the selected button. Mode 0
	 * also covers colour and opacity, so the hidden plain bar still gets the stroke size then.
	 */
	public void refreshSeekBar() {
		int _value = strokeEffect.getSize();
		if(mode == 0) {
			seekBar.setMax(500);
			seekBar.setProgress(_value);
		}else if(mode == 1) {
			seekBar.setMax(60);
			seekBar.setProgress((int)shapeRenderer.getZoom()/50);
		}
		else{
			seekBar.setMax(360);
			seekBar.setProgress(((int)shapeRenderer.getRotationZ() + 360) % 360);
		}
		// With the width button selected the colour bar is hidden, so it is left alone. Otherwise
		// it is reloaded in whatever mode it is already in.
		if (selectedButtonId != R.id.strokeWidthButton) {
			if (colorSeekBar.getMode() == ColorMode.PALETTE) {
				colorSeekBar.setMode(ColorMode.PALETTE, 0, strokeEffect.getPaletteColor());
			} else {
				colorSeekBar.setMode(ColorMode.GRADIENT, strokeEffect.getColor(), strokeEffect.getOpacity());
			}
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.cancelButton: {
				// Puts back the path and stroke saved when the panel opened, then sets the SHAPE
				// render mode.
				editMemento.restore();
				modeController.setMode(EditorMode.MAIN_MODE);
				activity.getController().setRenderMode(EditMode.SHAPE);
				break;
			}
			case R.id.setButton: {
				// setBusy is called only when the memento reports a change. With nothing changed,
				// set just returns to the main mode.
				if (editMemento.hasChanged()) {
					activity.getController().setBusy(true);
				}
				modeController.setMode(EditorMode.MAIN_MODE);
				break;
			}
			case R.id.strokeOpacityButton:
			case R.id.strokeWidthButton:
			case R.id.strokeColorButton:
			case R.id.shapeZoomButton:
			case R.id.shapeRotateButton:
				selectButton(v.getId());
				break;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (firstCreate) {
			panelView = inflater.inflate(R.layout.insbottom_panel_shape_fragment,null);
			strokeEffect = (ShapeStrokeRenderer)activity.getController().getEffect(EffectKind.SHAPE_STROKE_EFFECT);
			shapeRenderer = (ShapeRenderer)activity.getController().getEffect(EffectKind.SHAPE_EFFECT);
			((Button)panelView.findViewById(R.id.cancelButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.setButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.strokeColorButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.strokeWidthButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.strokeOpacityButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.shapeZoomButton)).setOnClickListener(this);
			((Button)panelView.findViewById(R.id.shapeRotateButton)).setOnClickListener(this);
			seekBar = (SeekBar)panelView.findViewById(R.id.seekBar);
			seekBar.setMax(500);
			seekBar.setOnSeekBarChangeListener(this);
			// The colour bar is built in code, given the plain bar's layout params and added to
			// the same container. The two then share one spot, and selectButton switches which one
			// is visible.
			colorSeekBar = new ColorSeekBar(activity,strokeEffect.getColor());
			colorSeekBar.setVisibility(View.GONE);
			colorSeekBar.setLayoutParams(seekBar.getLayoutParams());
			colorSeekBar.setProgress(strokeEffect.getPaletteColor());
			colorSeekBar.setMode(ColorMode.PALETTE,0, strokeEffect.getPaletteColor());
			colorSeekBar.setOnSeekBarChangeListener(this);
			((LinearLayout)panelView.findViewById(R.id.shapePanelSeekbar)).addView(colorSeekBar);
			colorSeekBar.applyMargins();
			firstCreate = false;
		}
		// Cleared so that selectButton below does not skip the width button when it was the last
		// one selected on the previous open.
		selectedButtonId = -1;
		// Taken on every open, after the renderers are fetched, so cancel restores the state as it
		// was when this panel appeared.
		editMemento.save();
		restoringState = true;
		selectButton(R.id.strokeWidthButton);
		restoringState = false;
		return panelView;
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Colour bar changes always apply, even when they do not come from the user. Plain bar
		// changes pass only when they come from the user or happen during restoringState.
		if (fromUser || restoringState || (seekBar.getClass() == ColorSeekBar.class)) {
			if (seekBar.getClass() == ColorSeekBar.class) {
				strokeEffect.setSelection(colorSeekBar.getColor(), progress, colorSeekBar.getMode());
				activity.getController().setRenderMode(EditMode.SHAPE_STROKE);
			}
			else if (mode==1 && fromUser){
				// Progress 0 would give zoom 0, so it is raised to 1, which is zoom 50, the floor
				// that scaleZoom also keeps. Progress 12 gives 600.
				if(progress ==0) progress = 1;
				shapeRenderer.setZoom(progress*50);
				strokeEffect.setZoom((float)(progress*50));
				activity.getController().setRenderMode(EditMode.SHAPE);
			}
			else if (mode==2 && fromUser){
				// Back into -180..180, where the rotation is kept.
				if (progress > 180) progress -= 360;
				// The X and Y rotations stay as they are and only Z follows the slider. The stroke
				// renderer is given the same three angles.
				shapeRenderer.setRotation(shapeRenderer.getRotationX(),shapeRenderer.getRotationY(),progress);
				strokeEffect.setRotation(shapeRenderer.getRotationX(),shapeRenderer.getRotationY(),progress);
				activity.getController().setRenderMode(EditMode.SHAPE);
			}
			else if (progress != strokeEffect.getSize()) {
				strokeEffect.setSize(progress);
				activity.getController().setRenderMode(EditMode.SHAPE_STROKE);
			}
		} else {
			// A change to the plain bar that did not come from the user is undone in width mode by
			// putting the stroke size back. In zoom or rotate mode it is left as set.
			if (mode == 0) {
				seekBar.setProgress(strokeEffect.getSize());
			}
		}
	}
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) { }
}
