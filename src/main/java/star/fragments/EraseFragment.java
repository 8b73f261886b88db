/*
 * Runs the eraser-mode top panel and keeps its undo and redo buttons in step with the erase
 * effect's undo and redo stacks. Views are inflated once and cached, so each later onCreateView
 * only shows the side panel and disables both buttons again. The controller turns undo back on
 * through enableUndo when it queues a stroke. A click checks the matching stack size before asking
 * the controller to switch its erase tool.
 */
package star.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

/**
 * Top-panel fragment for the eraser mode; its undo/redo buttons drive the controller's erase
 * tool.
 */
public class EraseFragment extends EditorFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout sidePanel;
    private ShapeEraserEffect eraseEffect;
    private ImageButton undoButton;
    private ImageButton redoButton;
    /**
     * True until the first onCreateView inflates the layout; after that the cached views are
     * reused.
     */
    private boolean firstCreate = true;

    public void setPanelVisibility(int visibility) {
        // sidePanel exists only after the first onCreateView, so earlier calls do nothing.
        if (sidePanel != null) {
            sidePanel.setVisibility(visibility);
        }
    }

    @Override
    public void init(InsShapicalActivity activity, EditorModeController controller) {
        super.init(activity, controller);
    }

    public void enableUndo() {
        ViewUtils.setButtonEnabled(undoButton, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.undoButton:
                // Stack size decides the buttons. With 0 entries nothing happens. With 1, the undo
                // about to run empties the stack, so undo is disabled and the case falls through
                // to enable redo and send UNDO.
                switch (eraseEffect.getUndoStack().size()) {
                    case 0:
                        return;
                    case 1:
                        ViewUtils.setButtonEnabled(undoButton, false);
                    default:
                        ViewUtils.setButtonEnabled(redoButton, true);
                        activity.getController().setEraseTool(EditAction.UNDO);
                        break;
                }
                break;
            case R.id.redoButton:
                // Mirrors undo: the last redo entry disables redo before falling through.
                switch (eraseEffect.getRedoStack().size()) {
                    case 0:
                        return;
                    case 1:
                        ViewUtils.setButtonEnabled(redoButton, false);
                    default:
                        ViewUtils.setButtonEnabled(undoButton, true);
                        activity.getController().setEraseTool(EditAction.REDO);
                        break;
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (firstCreate) {
            rootView = inflater.inflate(R.layout.top_panel_erase_fragment, null);
            sidePanel = (LinearLayout) rootView.findViewById(R.id.eboTPRSide);
            undoButton = (ImageButton) rootView.findViewById(R.id.undoButton);
            redoButton = (ImageButton) rootView.findViewById(R.id.redoButton);
            undoButton.setOnClickListener(this);
            redoButton.setOnClickListener(this);
            // Relies on the controller's createEffects having run so this lookup returns its
            // eraser effect.
            eraseEffect = (ShapeEraserEffect) activity.getController().getEffect(EffectKind.ERASE_SHAPE_EFFECT);
            firstCreate = false;
        }

        sidePanel.setVisibility(View.VISIBLE);
        // Both buttons start disabled each time the view is shown, until enableUndo or a click
        // enables them.
        ViewUtils.setButtonEnabled(undoButton, false);
        ViewUtils.setButtonEnabled(redoButton, false);
        return rootView;
    }
}
