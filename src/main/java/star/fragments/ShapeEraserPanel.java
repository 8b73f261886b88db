/*
 * Builds the bottom panel for the shape eraser tool and wires its buttons and size slider to the
 * shape eraser effect and the controller. Opening the panel saves the controller's shape mode,
 * switches to shape erasing, selects erase mode and records whether erasing was possible. Set and
 * cancel restore the saved mode, reset the transform, return to the main editor mode and clear the
 * effect's history. Choosing draw or erase resets the effect while keeping the brush size and
 * shows or hides the helper overlay. The slider resizes both the brush and an on-screen pointer
 * matching the current shape.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
public class ShapeEraserPanel extends EditorFragment implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{

    /**
     * Shape mode that was active before the panel opened; set and cancel restore it.
     */
    private ShapeMode savedTool;
    /**
     * Overlay returned by getOverlay; applyMode hides it in draw mode and shows it in erase mode.
     */
    private EraseFragment panelHelper = new EraseFragment();

    private SeekBar sizeSeekBar;
    private LinearLayout sizeOptions;
    private LinearLayout shapeOptions;
    private ImageButton ovalButton;
    private ImageButton squareButton;
    private ShapeEraserEffect eraserEffect;
    private View panelView;
    private FrameLayout pointContainer;
    private View ovalPointer;
    private View squarePointer;
    /**
     * Largest pointer preview in pixels, a fifth of the display width, set in init; the slider
     * scales from it.
     */
    private int maxSize;
    /**
     * Whether the controller could erase when the panel opened; cancel derives the erase flag from
     * it.
     */
    private boolean couldErase;
    private static int lightColor = -1;
    private static final int darkColor = Color.parseColor("#2c2b2b");
    static {
        lightColor = Color.parseColor("#ffffff");
    }

    /**
     * Holds a view id but starts as lightColor, which is -1 and so differs from the positive app
     * resource ids; the first selectTool call therefore always acts.
     */
    private int selectedId = lightColor;
    /**
     * When true, onProgressChanged also applies progress changes that did not come from the user.
     */
    private boolean updatingSize = false;
    /**
     * Views are inflated and wired only on the first onCreateView; later calls reuse panelView and
     * its listeners.
     */
    private boolean firstCreate = true;

    @Override
    public EditorFragment getOverlay() {
        return panelHelper;
    }

    /**
     * Does nothing if id is already selected. Otherwise it darkens the three tool buttons,
     * lightens the chosen one, and either shows the size options or applies erase or draw mode.
     */
    private void selectTool(int id){
        if(id != selectedId){
            ((Button)panelView.findViewById(R.id.drawButton)).setTextColor(darkColor);
            ((Button)panelView.findViewById(R.id.eraseButton)).setTextColor(darkColor);
            ((Button)panelView.findViewById(R.id.sizeButton)).setTextColor(darkColor);
            selectedId = id;
            ((Button)panelView.findViewById(selectedId)).setTextColor(lightColor);

            switch (id){
                case R.id.sizeButton:
                    sizeOptions.setVisibility(View.VISIBLE);
                    shapeOptions.setVisibility(View.GONE);
                    break;
                case R.id.eraseButton:
                    applyMode(EraseMode.ERASE);
                    break;
                case R.id.drawButton:
                    applyMode(EraseMode.DRAW);
                    break;
            }
        }
    }

    private void applyMode(EraseMode mode){
        // Reset clears the history and pending strokes; the brush size is read first and written
        // back truncated to a whole number, so 7.8 becomes 7.
        ShapeEraserController controller = activity.getController();

        if(controller.getShapeMode() != ShapeMode.SHAPE_ERASING)
            controller.setShapeMode(ShapeMode.SHAPE_ERASING);

        int brushSize = (int)eraserEffect.getBrushSize();
        eraserEffect.reset();
        eraserEffect.setBrushSize(brushSize);

        if(mode == EraseMode.DRAW) {
            panelHelper.setPanelVisibility(View.INVISIBLE);
        }else{
            panelHelper.setPanelVisibility(View.VISIBLE);
        }

        // The mode is set before the icons update, so getShape reports the shape kept for the new
        // mode.
        eraserEffect.setMode(mode);
        sizeOptions.setVisibility(View.GONE);
        shapeOptions.setVisibility(View.VISIBLE);
        updateShapeIcons();
    }

    /**
     * Highlights the border of the oval button when the current mode's shape is OVAL, and the
     * square button for any other shape.
     */
    private void updateShapeIcons(){
        int unselectColor = darkColor;
        int selectColor = lightColor;
        GradientDrawable ovalDraw = (GradientDrawable) ovalButton.getDrawable();
        GradientDrawable squareDraw = (GradientDrawable) squareButton.getDrawable();
        boolean useOval = eraserEffect.getShape() == ShapeKind.OVAL;
        int ovalColor = useOval? selectColor : unselectColor;
        int squareColor = useOval? unselectColor : selectColor;
        ovalDraw.setStroke(activity.dpToPx(2), ovalColor);
        squareDraw.setStroke(activity.dpToPx(2), squareColor);
    }

    @Override
    public void init(InsShapicalActivity activity,EditorModeController modeController)
    {
        super.init(activity, modeController);
        panelHelper.init(activity,modeController);
        // The pointer area is a square a quarter of the display width, and the largest preview is
        // a fifth: 1080 px wide gives a 270 px container and maxSize 216.
        pointContainer = (FrameLayout) this.activity.findViewById(R.id.pointContainer);

        Point point = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(point);
        ViewGroup.LayoutParams params = pointContainer.getLayoutParams();
        params.width = (int)(point.x * 0.25f);
        params.height = (int)(point.x * 0.25f);
        maxSize = (int)(point.x * 0.2f);
        pointContainer.setLayoutParams(params);

        ovalPointer = pointContainer.findViewById(R.id.ovalPointer);
        squarePointer = pointContainer.findViewById(R.id.squarePointer);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId()){
            case R.id.drawButton:
            case R.id.eraseButton:
            case R.id.sizeButton:
                selectTool(view.getId());
                break;
            case R.id.ovalButton:
                eraserEffect.setShape(ShapeKind.OVAL);
                updateShapeIcons();
                break;
            case R.id.squareButton:
                eraserEffect.setShape(ShapeKind.SQUARE);
                updateShapeIcons();
                break;
            case R.id.setButton:{
                ShapeEraserController controller = activity.getController();
                // The erasing flag is set only when committed strokes exist; the reset below then
                // clears that history.
                if(eraserEffect.hasUndo()){
                    controller.setErasing(true);
                    activity.getController().setBusy(true);
                }
                controller.setShapeMode(savedTool);
                controller.resetTransform();
                modeController.setMode(EditorMode.MAIN_MODE);
                controller.setRenderMode(EditMode.NONE);
                eraserEffect.reset();
            }
            break;
            case R.id.cancelButton:{
                ShapeEraserController controller = activity.getController();
                // Sets erasing to the opposite of couldErase, which onCreateView recorded before
                // clearing the flag.
                controller.setErasing(couldErase ? false: true);
                controller.setShapeMode(savedTool);
                controller.resetTransform();
                modeController.setMode(EditorMode.MAIN_MODE);
                controller.requestRender();
                eraserEffect.reset();
            }

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Runs on every show, so the mode saved is the one active just before this opening.
        savedTool = activity.getController().getShapeMode();
        activity.getController().setShapeMode(ShapeMode.SHAPE_ERASING);

        if(firstCreate) {
            panelView = inflater.inflate(R.layout.insbottom_panel_eraser_fragment, null);
            eraserEffect = (ShapeEraserEffect) activity.getController().getEffect(EffectKind.ERASE_SHAPE_EFFECT);
            sizeOptions = (LinearLayout) panelView.findViewById(R.id.sizeSeekbar);
            shapeOptions = (LinearLayout) panelView.findViewById(R.id.eraserShapeLine);
            squareButton = (ImageButton) panelView.findViewById(R.id.squareButton);
            ovalButton = (ImageButton) panelView.findViewById(R.id.ovalButton);

            Button btn = (Button) panelView.findViewById(R.id.cancelButton);
            btn.setOnClickListener(this);
            btn = (Button) panelView.findViewById(R.id.setButton);
            btn.setOnClickListener(this);
            btn = (Button) panelView.findViewById(R.id.drawButton);
            btn.setOnClickListener(this);
            btn = (Button) panelView.findViewById(R.id.eraseButton);
            btn.setOnClickListener(this);
            btn = (Button) panelView.findViewById(R.id.sizeButton);
            btn.setOnClickListener(this);

            ovalButton.setOnClickListener(this);
            squareButton.setOnClickListener(this);

            sizeSeekBar = (SeekBar) panelView.findViewById(R.id.seekBar);
            // Progress 0..99 maps to (progress+1)% of maxSize, so a brush is never zero-sized;
            // the brush is half of that, so its size shows as 200 * size / maxSize - 1.
            sizeSeekBar.setProgress((int) (eraserEffect.getBrushSize() * 200 / maxSize) - 1);
            sizeSeekBar.setMax(99);
            // The listener is attached after the initial setProgress, so that call does not resize
            // the brush. With maxSize 216 and brush 10, progress is (int)9.26 - 1 = 8, which maps
            // back to a 19.44 px pointer and brush 9.72.
            sizeSeekBar.setOnSeekBarChangeListener(this);
            firstCreate = false;
        }

        // Resetting selectedId makes selectTool apply erase mode again, even when erase was
        // selected last time.
        selectedId = lightColor;
        updatingSize = true;
        selectTool(R.id.eraseButton);
        updatingSize = false;

        // to check if can restore
        couldErase = activity.getController().canErase();
        activity.getController().setErasing(false);

        return panelView;
    }

    @Override
    public void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
        View pointer;

        // Programmatic changes are ignored unless updatingSize is set.
        if(fromUser || updatingSize){
            pointer = eraserEffect.getShape() == ShapeKind.SQUARE? squarePointer : ovalPointer;
            ViewGroup.LayoutParams param = pointer.getLayoutParams();
            // Progress 0..99 gives 1%..100% of maxSize for the pointer, and the brush size is half
            // of that.
            float s = maxSize * ((progress+1.0f)/100f);
            eraserEffect.setBrushSize(s / 2f);
            param.width = (int)s;
            param.height = (int)s;
            pointer.setLayoutParams(param);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekbar) {
        // Shows only the pointer for the current shape while the slider is dragged;
        // onStopTrackingTouch hides the whole container.
        activity.findViewById(R.id.pointContainer).setVisibility(View.VISIBLE);
        ovalPointer.setVisibility(View.GONE);
        squarePointer.setVisibility(View.GONE);

        View pointer = eraserEffect.getShape() == ShapeKind.SQUARE? squarePointer : ovalPointer;
        pointer.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekbar) {
        activity.findViewById(R.id.pointContainer).setVisibility(View.GONE);
    }
}
