/*
 * Turns taps on the bottom panel's buttons into editor calls: mode switches go to modeController,
 * while drag targets, saving and sharing go to the activity's controller. The inflated panel is
 * built once and kept in rootView, so later onCreateView calls return the same view with its
 * listeners already set. dragTargetLine is the row of three drag-target buttons. It is hidden on
 * every creation, opened by the move button, and closed by a choice, by a touch on the picture, or
 * by the next creation.
 */
package star.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import start.insta.instashapephotoeditor.R;

/**
 * The main panel: opens the Shape, Blur, Overlay and Eraser modes, picks what a drag on the
 * picture moves (the shape, its tilt or the photo) and saves or shares the result.
 */
public class MainModeFragment extends EditorFragment implements View.OnClickListener {
    /**
     * Every id here must exist in the panel layout, since the loop calls setOnClickListener on
     * whatever findViewById returns.
     */
    private static final int[] BUTTONS = {R.id.shapeButton, R.id.blurModeButton, R.id.overlayModeButton,
            R.id.eraserModeButton, R.id.moveButton, R.id.saveButton, R.id.shareButton,
            R.id.moveShapeButton, R.id.tiltShapeButton, R.id.movePhotoButton};
    private View rootView;
    private View dragTargetLine;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; a later view creation reuses rootView and its wired
        // buttons.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.insbottom_panel_main_fragment, null);
            dragTargetLine = rootView.findViewById(R.id.dragTargetLine);
            for (int id : BUTTONS) rootView.findViewById(id).setOnClickListener(this);
        }
        // Runs on every creation, so a reshown panel never brings back a drag-target row left open
        // earlier.
        dragTargetLine.setVisibility(View.INVISIBLE);
        return rootView;
    }

    /**
     * A touch on the picture closes the open choice of what a drag moves.
     */
    public void onTouchStarted() {
        // dragTargetLine stays null until onCreateView has run once, so a touch before that does
        // nothing.
        if (dragTargetLine != null) dragTargetLine.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores what later drags move in the controller and closes the row; only the row's own
     * buttons call this, so dragTargetLine is set by then.
     */
    private void setDragTarget(ShapeMode mode) {
        activity.getController().setShapeMode(mode);
        dragTargetLine.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shapeButton:
                modeController.setMode(EditorMode.SHAPE_MODE);
                break;
            case R.id.blurModeButton:
                modeController.setMode(EditorMode.BLUR_MODE);
                break;
            case R.id.overlayModeButton:
                modeController.setMode(EditorMode.OVERLAY_MODE);
                break;
            case R.id.eraserModeButton:
                modeController.setMode(EditorMode.ERASER_MODE);
                break;
            // The highlight is recomputed each time the row opens, because setDragTarget may have
            // changed the controller's mode since the last opening.
            case R.id.moveButton: {
                // Opens the three drag targets, the current one lit.
                ShapeMode mode = activity.getController().getShapeMode();
                ((Button) rootView.findViewById(R.id.moveShapeButton)).setTextColor(mode == ShapeMode.SHAPE_TRANSLATION ? Color.WHITE : 0xff2c2b2b);
                ((Button) rootView.findViewById(R.id.tiltShapeButton)).setTextColor(mode == ShapeMode.SHAPE_DISTORTION ? Color.WHITE : 0xff2c2b2b);
                ((Button) rootView.findViewById(R.id.movePhotoButton)).setTextColor(mode == ShapeMode.IMAGE_TRANSLATION ? Color.WHITE : 0xff2c2b2b);
                dragTargetLine.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.moveShapeButton:
                setDragTarget(ShapeMode.SHAPE_TRANSLATION);
                break;
            case R.id.tiltShapeButton:
                setDragTarget(ShapeMode.SHAPE_DISTORTION);
                break;
            case R.id.movePhotoButton:
                setDragTarget(ShapeMode.IMAGE_TRANSLATION);
                break;
            // Save and share start the same save on the controller; only the SaveTarget decides
            // where the frame goes.
            case R.id.saveButton:
                activity.getController().startSave(SaveTarget.GALLERY);
                break;
            case R.id.shareButton:
                activity.getController().startSave(SaveTarget.SHARE);
                break;
        }
    }
}
