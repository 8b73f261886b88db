/*
 * Base Fragment that holds the activity and mode controller passed to init, which must run before
 * subclasses use them. getOverlay returns null unless a subclass overrides it.
 */
package star.fragments;

import android.app.Fragment;

import start.insta.instashapephotoeditor.InsShapicalActivity;

public class EditorFragment extends Fragment {

    protected InsShapicalActivity activity;
    protected EditorModeController modeController;

    public EditorFragment getOverlay() {
        return null;
    }

    public void init(InsShapicalActivity _activity, EditorModeController editor) {
        activity = _activity;
        modeController = editor;
    }
}
