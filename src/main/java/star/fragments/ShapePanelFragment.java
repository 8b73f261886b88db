/*
 * Top panel for shape editing, switching with fades between a collapsed state and an expanded
 * state. Collapsed shows the shape button and top-right content; expanded shows the left-side
 * content and the shapes panel. The remove, random and last-random buttons act on the shared shape
 * and stroke effects. Random picks come from ShapeCatalogFragment's shapeGroups, fetched through
 * FragmentRegistry. The panel registers itself as that fragment's Refreshable, so picking a shape
 * there collapses this panel. recentShapes is a stack of at most ten replaced shapes; last-random
 * pops it. onCreateView builds views and adds the catalog fragments only once, and resets the
 * visible state and history on every call.
 */
package star.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

public class ShapePanelFragment extends EditorFragment implements
        View.OnClickListener, Refreshable {

    /**
     * Set to false after the first onCreateView, so views are inflated, wired and added to
     * fragments only once, then reused.
     */
    private boolean firstCreate = true;
    private View rootView;
    private long animationDuration;

    /**
     * Package-private so the animation-end listeners can set these views to GONE.
     */
    Button shapeButton;
    LinearLayout shapePanelContent;
    FrameLayout shapePanelContentTR;
    LinearLayout shapesPanel;

    private ImageButton removeButton;
    private ImageButton lastRandomButton;

    private ShapeStrokeRenderer strokeEffect;
    private ShapeRenderer shapeEffect;
    /**
     * Categories always open to randomShape; category 3 joins only when unlocked.
     */
    private static final Integer[] BASE_CATEGORIES = { 0, 1, 2 };
    private static final Integer[] ALL_CATEGORIES = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 9 };
    // at most ten previous shapes are kept for the "last random" button
    private LinkedList<PathShape> recentShapes = new LinkedList<PathShape>();

    /**
     * Adds to the end. Once ten are held, the oldest is dropped first, so an eleventh push removes
     * the first shape pushed.
     */
    private void pushRecent(PathShape shape) {
        if (recentShapes.size() < 10)
            recentShapes.add(shape);
        else {
            recentShapes.removeFirst();
            recentShapes.add(shape);
        }
        ViewUtils.setButtonEnabled(lastRandomButton, true);
    }

    /**
     * Picks a uniformly random category, then a uniformly random shape in it, and applies it to
     * both effects. The shape it replaces is saved for last-random.
     */
    private void randomShape() {
        boolean isFirstShape = false;
        ShapeCatalogFragment fragment = (ShapeCatalogFragment) FragmentRegistry
                .getFragment("shapeFragment");
        List<List<PathShape>> shapes = fragment.getShapeGroups();

        Random random = new Random();
        List<Integer> listRandom = new ArrayList<Integer>();
        listRandom.addAll(Arrays.asList(BASE_CATEGORIES));
        // Category 3 joins the pool only when the UNLOCK_COMPLEX preference is true. Categories 4
        // to 9 then follow, so the pool holds 9 or 10 categories.
        if (activity.getPreferences(Context.MODE_PRIVATE).getBoolean(
                "UNLOCK_COMPLEX", false))
            listRandom.add(3);
        for (int i = 4; i < ShapeCatalogFragment.categoryIndices.length; i++) {
            listRandom.add(ShapeCatalogFragment.categoryIndices[i]);
        }
        int type = listRandom.get(random.nextInt(listRandom.size()));

        int size = shapes.get(type).size();
        // An empty category ends the call without changing the current shape or the history.
        if (size == 0)
            return;
        int cell = random.nextInt(size);
        PathShape shape = shapes.get(type).get(cell);

        isFirstShape = (shapeEffect.getShapePath() == null);
        // The replaced shape goes into history before the new one is set; for the first shape
        // there is nothing to save.
        if (shapeEffect.getShapePath() != null) {
            pushRecent(shapeEffect.getShapePath());
        }
        ViewUtils.setButtonEnabled(removeButton, true);

        shapeEffect.setShapePath(shape);
        strokeEffect.setTextureSource(shape);
        // The first shape placed is centred on the image and resets the render mode. Replacing an
        // existing shape switches to SHAPE mode instead.
        if (isFirstShape)
            activity.getController().updateEffectCenter();
        else
            activity.getController()
                    .setRenderMode(EditMode.SHAPE);
    }

    /**
     * Pops the most recent saved shape, or returns null when none is saved. Last-random is
     * disabled once the stack empties.
     */
    private PathShape popRecent() {
        PathShape shape = null;
        if (recentShapes.isEmpty()) {

        } else {
            shape = recentShapes.getLast();
            recentShapes.removeLast();
            if (recentShapes.isEmpty())
                ViewUtils.setButtonEnabled(lastRandomButton, false);
        }
        return shape;
    }

    /**
     * Expands: fades in the left-side content and fades out the shape button and top-right
     * content, which are set to GONE when their fades end.
     */
    private void showLeftSide() {
        shapePanelContent.setAlpha(0.0f);
        shapePanelContent.setVisibility(View.VISIBLE);
        // setListener(null) clears a LeftSideHideListener that showTopPanels may have left on this
        // view's animator. Otherwise the view would be set to GONE at the end of this fade-in.
        shapePanelContent.animate()
                .alpha(1.0f)
                .setDuration(animationDuration)
                .setListener(null);

        shapeButton.animate().alpha(0.0f).setDuration(animationDuration)
                .setListener(new ShapeButtonHideListener(this));
        shapePanelContentTR.animate().alpha(0.0f).setDuration(animationDuration)
                .setListener(new TopRightHideListener(this));
    }

    /**
     * The reverse of showLeftSide: collapses to the shape button and top-right content, and hides
     * the left side once its fade ends.
     */
    private void showTopPanels() {
        shapeButton.setAlpha(0.0f);
        shapeButton.setVisibility(View.VISIBLE);
        shapeButton.animate()
                .alpha(1.0f)
                .setDuration(animationDuration)
                .setListener(null);

        shapePanelContent.animate()
                .alpha(0.0f)
                .setDuration(animationDuration)
                .setListener(new LeftSideHideListener(this));

        shapePanelContentTR.setAlpha(0.0f);
        shapePanelContentTR.setVisibility(View.VISIBLE);
        shapePanelContentTR.animate()
                .alpha(1.0f)
                .setDuration(animationDuration)
                .setListener(null);
    }

    /**
     * The catalog must already be registered as "shapeFragment". Registering as its listener lets
     * a catalog pick call refresh.
     */
    @Override
    public void init(InsShapicalActivity activity,
            EditorModeController modeController) {
        super.init(activity, modeController);
        ShapeCatalogFragment shapeFragment = (ShapeCatalogFragment) FragmentRegistry
                .getFragment("shapeFragment");
        shapeFragment.setListener(this);
        animationDuration = 150L;
    }

    /**
     * Called by the catalog after a tap applies a shape. It collapses the panel, and because a
     * shape is now set it enables remove. History is dropped, since the catalog pick saved no
     * previous shape.
     */
    @Override
    public void refresh() {
        hideShapesPanel();
        ViewUtils.setButtonEnabled(removeButton, true);
        ViewUtils.setButtonEnabled(lastRandomButton, false);
        recentShapes.clear();
    }

    /**
     * Fades in the shapes panel, expands the top panel and sends clicks on the shadow view to the
     * catalog fragment.
     */
    public void showShapesPanel() {
        long duration = animationDuration;

        shapesPanel.setAlpha(0.0f);
        shapesPanel.setVisibility(View.VISIBLE);
        shapesPanel.animate()
                .alpha(1.0f)
                .setDuration(duration)
                .setListener(null);

        showLeftSide();

        activity.findViewById(R.id.shadow)
                .setOnClickListener((ShapeCatalogFragment) FragmentRegistry
                        .getFragment("shapeFragment"));
    }

    /**
     * Fades out the shapes panel, sets it to GONE when the fade ends, and collapses the top panel.
     */
    public void hideShapesPanel() {
        shapesPanel.animate()
                .alpha(0.0f)
                .setDuration(animationDuration)
                .setListener(new ShapesPanelHideListener(this));
        showTopPanels();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.shapeButton:
            showShapesPanel();
            break;
        case R.id.backToShapeButton:
            hideShapesPanel();
            break;
        // Acts only when a shape is set. It clears both effects and the history, refreshes the
        // edit fragment's seek bar and returns to translation in SHAPE render mode.
        case R.id.removeButton:
            if (shapeEffect.getShapePath() != null) {
                recentShapes.clear();
                shapeEffect.reset();
                strokeEffect.reset();
                ((ShapeEditFragment) FragmentRegistry
                        .getFragment("shapeModeFragments"))
                        .refreshSeekBar();
                activity.getController()
                        .setShapeMode(ShapeMode.SHAPE_TRANSLATION);
                activity.getController()
                        .setRenderMode(EditMode.SHAPE);
                ViewUtils.setButtonEnabled(removeButton, false);
                ViewUtils.setButtonEnabled(lastRandomButton, false);
                recentShapes.clear();
            }
            break;
        case R.id.randomButton:
            randomShape();
            break;
        // Restores the last saved shape without pushing the current one, so each press shortens
        // the history.
        case R.id.lastRandomButton:
            PathShape shape = popRecent();
            if (shape != null) {
                shapeEffect.setShapePath(shape);
                strokeEffect.setTextureSource(shape);
                activity.getController()
                        .setRenderMode(EditMode.SHAPE);
                ViewUtils.setButtonEnabled(removeButton, true);
            }
            break;
        default:
            break;
        }
    }

    /**
     * The first call inflates the layout and wires every button. Later calls reuse rootView and
     * only reset the visible state.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater,
            ViewGroup viewGroup, Bundle bundle) {
        if (firstCreate) {
            rootView = layoutInflater.inflate(
                    R.layout.top_panel_shape_fragment, null);

            strokeEffect = (ShapeStrokeRenderer) activity
                    .getController().getEffect(EffectKind.SHAPE_STROKE_EFFECT);
            shapeEffect = (ShapeRenderer) activity
                    .getController().getEffect(EffectKind.SHAPE_EFFECT);

            shapeButton = (Button) rootView.findViewById(R.id.shapeButton);
            shapePanelContent = (LinearLayout) rootView
                    .findViewById(R.id.shapeSelectionLSide);
            shapePanelContentTR = (FrameLayout) rootView
                    .findViewById(R.id.shapeTPRSide);
            // The shapes panel is looked up in the activity, not in rootView, because it lives
            // outside this fragment's layout.
            shapesPanel = (LinearLayout) activity
                    .findViewById(R.id.shapesPanel);

            shapeButton.setOnClickListener(this);

            removeButton = (ImageButton) rootView
                    .findViewById(R.id.removeButton);
            removeButton.setOnClickListener(this);

            lastRandomButton = (ImageButton) rootView
                    .findViewById(R.id.lastRandomButton);
            lastRandomButton.setOnClickListener(this);
            rootView.findViewById(R.id.randomButton).setOnClickListener(this);
            rootView.findViewById(R.id.backToShapeButton).setOnClickListener(
                    this);
            // add shape fragment
            ShapeCatalogFragment shapeFragment = (ShapeCatalogFragment) FragmentRegistry
                    .getFragment("shapeFragment");
            // The category bar and the catalog grids are added once, into the activity's
            // containers.
            activity.addFragment(R.id.shapeCategoryContainer,
                    shapeFragment.getCategoryFragment());
            activity.addFragment(R.id.shapesContainer, shapeFragment);
            firstCreate = false;
        }

        // Every call starts collapsed. With no shape placed yet, the shapes panel then opens at
        // once so the user can pick one.
        shapePanelContent.setVisibility(View.GONE);
        shapeButton.setVisibility(View.VISIBLE);
        shapePanelContentTR.setVisibility(View.VISIBLE);

        if (shapeEffect.getShapePath() == null) {
            ViewUtils.setButtonEnabled(removeButton, false);
            showShapesPanel();
        } else {
            ViewUtils.setButtonEnabled(removeButton, true);
        }
        // The history is cleared each time the view is created, so last-random starts disabled.
        recentShapes.clear();
        ViewUtils.setButtonEnabled(lastRandomButton, false);
        return rootView;
    }
}
