/*
 * Keeps a static table of editor panels by name so other code can fetch a shared instance. init
 * must run before getFragment, because the map is null until then. registerFragment reads the
 * stored activity, so the activity has to be assigned before any panel is registered. Each panel
 * is initialised with that activity and its mode controller before it is stored.
 */
package star.fragments;

import java.util.HashMap;
import java.util.Map;

import start.insta.instashapephotoeditor.InsShapicalActivity;

public class FragmentRegistry {
    private static Map<String, EditorFragment> fragments;
    private static InsShapicalActivity activity;

    /**
     * Returns null for a name that was never registered.
     */
    public static EditorFragment getFragment(String fragmentName) {
        return fragments.get(fragmentName);
    }

    private static void registerFragment(String name, EditorFragment frag) {
        /*
        Initialise the fragment with the main activity and its main fragment,
        then register it in the map under the given name
         */
        frag.init(activity, activity.getModeController());
        fragments.put(name, frag);
    }

    /**
     * Calling this again replaces the whole map with fresh panel instances, so references obtained
     * earlier are no longer in the registry.
     */
    public static void init(InsShapicalActivity mainActivity) {
        activity = mainActivity;
        fragments = new HashMap<String, EditorFragment>();

        registerFragment("shapeFragment", new ShapeCatalogFragment());
        registerFragment("mainModeFragments", new MainModeFragment());
        registerFragment("shapeModeFragments", new ShapeEditFragment());
        registerFragment("eraserModeFragments", new ShapeEraserPanel());
        registerFragment("overlayModeFragments", new OverlayFragment());
        registerFragment("blurModeFragments", new BlurPanelFragment());

        registerFragment("emptyFragment", new EditorFragment());
    }
}
