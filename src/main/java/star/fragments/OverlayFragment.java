/*
 * Bottom panel for the overlay effect with two tabs: a colour palette and an opacity slider share
 * one slot, and only the selected one is visible. The views are built on the first onCreateView
 * and reused afterwards, and each opening saves the effect's state so that cancel can restore it.
 * Slider changes are written straight into the OverlayEffect and switch the renderer to overlay
 * mode. Until set has been pressed once, each opening resets opacity to 20 percent.
 */
package star.fragments;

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

public class OverlayFragment extends EditorFragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener {
    /**
     * Text colour of the selected tab; both assignments produce the same int, because #FFFFFFFF
     * parses to -1.
     */
    private static int activeColor;
    private static final int inactiveColor = Color.parseColor("#2c2b2b");
    private SeekBar opacitySeekBar;
    private int selectedTab;
    private Button colorButton;
    private Button opacityButton;
    private View rootView;
    private ColorSeekBar paletteView;

    OverlayEffect overlayEffect;
    /**
     * True only while onCreateView sets up the sliders, so onProgressChanged also accepts the
     * programmatic progress changes made then.
     */
    private boolean creating;
    private boolean firstCreate;
    private OverlayStateSnapshot state;
    /**
     * Becomes true on the first set press and stays true, which stops later openings from forcing
     * opacity back to 20 percent.
     */
    private boolean userChanged;

    static {
        activeColor = -1;
        activeColor = Color.parseColor("#FFFFFFFF");
    }

    public OverlayFragment() {
        this.firstCreate = true;
        this.creating = false;
        this.userChanged = false;
    }

    /**
     * Does nothing when the tab is already selected, so callers that need a refresh must first set
     * selectedTab to a value that matches no tab.
     */
    private void selectTab(int inTab) {
        if (inTab != this.selectedTab) {
            this.colorButton.setTextColor(inactiveColor);
            this.opacityButton.setTextColor(inactiveColor);
            this.selectedTab = inTab;
            switch (this.selectedTab) {
                case R.id.colorButton:
                    this.colorButton.setTextColor(activeColor);
                    this.opacitySeekBar.setVisibility(View.GONE);
                    this.paletteView.setVisibility(View.VISIBLE);
                    this.paletteView.setMode(ColorMode.PALETTE, 0, this.overlayEffect.getAlpha());
                    return;
                case R.id.opacityButton:
                    this.opacityButton.setTextColor(activeColor);
                    this.opacitySeekBar.setVisibility(View.VISIBLE);
                    this.paletteView.setVisibility(View.GONE);
                    // Shows the stored progress as a percentage, for example 0.35 becomes 35, or
                    // 20 before set has ever been pressed.
                    this.opacitySeekBar.setProgress(this.userChanged ? (int) (this.overlayEffect.getProgress() * 100.0f) : 20);
                    return;
                default:
                    return;
            }
        }
    }

    @Override
    public void init(InsShapicalActivity mainActivity, EditorModeController modeController) {
        super.init(mainActivity, modeController);
        this.state = new OverlayStateSnapshot(this);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancelButton:
                this.modeController.setMode(EditorMode.MAIN_MODE);
                // Rolls the effect back to the values saved when the panel opened, then asks the
                // renderer to redraw in overlay mode with them.
                this.state.restore();
                this.activity.getController().setRenderMode(EditMode.OVERLAY);
                return;
            case R.id.setButton:
                this.userChanged = true;
                // The busy flag is raised only when colour or progress differ from the saved
                // values; an alpha-only change does not count.
                if (this.state.hasChanged()) {
                    this.activity.getController().setBusy(true);
                }
                this.modeController.setMode(EditorMode.MAIN_MODE);
                return;
            case R.id.colorButton:
            case R.id.opacityButton:
                selectTab(view.getId());
                return;
            default:
                return;
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // The view tree and listeners are created only once; later calls skip straight to the
        // per-opening setup.
        if (this.firstCreate) {
            this.rootView = inflater.inflate(R.layout.insbottom_panel_overlay_fragment, null);
            this.overlayEffect = (OverlayEffect) this.activity.getController().getEffect(EffectKind.OVERLAY_EFFECT);
            this.rootView.findViewById(R.id.cancelButton).setOnClickListener(this);
            this.rootView.findViewById(R.id.setButton).setOnClickListener(this);
            this.colorButton = (Button) this.rootView.findViewById(R.id.colorButton);
            this.opacityButton = (Button) this.rootView.findViewById(R.id.opacityButton);
            this.colorButton.setOnClickListener(this);
            this.opacityButton.setOnClickListener(this);
            this.opacitySeekBar = (SeekBar) this.rootView.findViewById(R.id.seekBar);
            this.opacitySeekBar.setMax(100);
            this.opacitySeekBar.setOnSeekBarChangeListener(this);
            this.paletteView = new ColorSeekBar(this.activity, this.overlayEffect.getColor());
            this.paletteView.setVisibility(View.GONE);
            this.paletteView.setLayoutParams(this.opacitySeekBar.getLayoutParams());
            this.paletteView.setMode(ColorMode.PALETTE, 0, this.overlayEffect.getAlpha());
            this.paletteView.setOnSeekBarChangeListener(this);
            ((LinearLayout) this.rootView.findViewById(R.id.overlayPanelSeekbar)).addView(this.paletteView);
            this.paletteView.applyMargins();
            this.firstCreate = false;
        }
        // Taken on every opening, so cancel always returns to the state from just before this
        // visit.
        this.state.save();
        // activeColor is -1, which matches no view id, so the selectTab call below is never
        // skipped and always refreshes the colour tab.
        this.selectedTab = activeColor;
        this.creating = true;
        if (!this.userChanged) {
            this.overlayEffect.setProgress(0.2f);
            // This can fire onProgressChanged, which is accepted because creating is true, and it
            // writes 0.2 into the effect again.
            this.opacitySeekBar.setProgress(20);
        }
        selectTab(R.id.colorButton);
        this.creating = false;
        if (!this.userChanged) {
            this.activity.getController().requestRender();
        }
        return this.rootView;
    }

    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser || this.creating) {
            // The exact class check separates the palette from the opacity slider: palette
            // progress becomes the effect's alpha along with the picked colour, while opacity
            // progress is divided by 100, so 45 becomes 0.45.
            if (seekBar.getClass() == ColorSeekBar.class) {
                this.overlayEffect.setColor(this.paletteView.getColor());
                this.overlayEffect.setAlpha(progress);
            } else {
                this.overlayEffect.setProgress(((float) progress) / 100.0f);
            }
            this.activity.getController().setRenderMode(EditMode.OVERLAY);
        }
    }

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
