/*
 * Owns the GL editing surface. It sizes a GLSurfaceView to the display minus the top and bottom
 * panels, renders it on demand through EditorRenderer, and keeps GL effect programs keyed by
 * EffectKind. Erase strokes queue under operationLock and are drained one at a time by
 * pollOperation; the last touch point sits under pointLock; moves run on their own threads.
 * renderMode tells the renderer what to draw. Because requestRender resets it to ALL, redraws in
 * other modes call glView.requestRender directly. createEffects must run before effects are looked
 * up.
 */
package star.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

import ixnozo.classes.BitmapUtils;
import ixnozo.classes.SharedState;
import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

@SuppressLint("NewApi")
public class ShapeEraserController {
    EditorRenderer renderer;
    /**
     * True while operations holds strokes; set by addOperation and recomputed by pollOperation.
     */
    private boolean hasPending;
    private Handler mainHandler;
    private EditAction eraseTool = EditAction.ERASE;
    /**
     * Read and written only under pointLock, through setLastPoint and getLastPoint.
     */
    private PointF lastPoint;

    final int glEsVersion = 2;
    private Thread workerThread, moveThread;
    public InsShapicalActivity activity;
    public GLSurfaceView glView;
    private Map<EffectKind, GlProgram> effects = new HashMap<>();
    private Bitmap sourceBitmap;
    /**
     * Set by save and never cleared, after which startSave and save both refuse to run.
     */
    private boolean saving = false;
    private Bitmap resultBitmap;
    private ShapeMode shapeMode = ShapeMode.SHAPE_TRANSLATION;
    private Bitmap scaledBitmap;
    SaveTarget saveTarget;
    private Toast toast;
    /**
     * Guarded by operationLock: addOperation appends at the back, pollOperation takes from the
     * front.
     */
    private volatile LinkedList<EraseStroke> operations = new LinkedList<>();
    private EraseStroke currentOperation;
    ReentrantLock operationLock = new ReentrantLock();
    private boolean erasing = false;
    private EraseFragment eraserFragment;
    /**
     * Set by confirmUndo so later calls open no further dialog until something clears it.
     */
    boolean undoConfirming = false;
    private EditMode renderMode = EditMode.ALL;
    ReentrantLock pointLock = new ReentrantLock();
    private boolean busy = false;
    /**
     * Display width, and the height left between the panels; these are the borders for clamping
     * and moves.
     */
    int viewWidth, viewHeight;

    public ShapeEraserController(InsShapicalActivity activity) {
        this.activity = activity;
        eraserFragment = (EraseFragment) FragmentRegistry.getFragment("eraserModeFragments").getOverlay();
        Point size = new Point();
        this.activity.getWindowManager().getDefaultDisplay().getSize(size);
        viewWidth = size.x;
        // Panel sizes arrive as float pixels and are truncated. For example, 1920 minus panels of
        // 150 and 200 leaves 1570.
        viewHeight = size.y - (int) this.activity.getResources().getDimension(
                R.dimen.topPanelHeight) - (int) this.activity.getResources().getDimension(R.dimen.bottomPanelHeight);
        setupGlView();
        // Bound to the main looper, so messages sent from any thread, such as setResultBitmap's,
        // are handled on the UI thread.
        mainHandler = new MainHandler(this,Looper.getMainLooper());
    }

    /**
     * Creating a kind again replaces its program in the map; any unlisted kind gets an overlay
     * drawer.
     */
    private void createEffect(EffectKind kind) {
        GlProgram effect;
        switch (kind) {
            case NO_EFFECT:
                effect = new ShapeOverlayDrawer(this);
                break;
            case SHAPE_EFFECT:
                effect = new ShapeRenderer(this);
                break;
            case SHAPE_STROKE_EFFECT:
                effect = new ShapeStrokeRenderer(this);
                ((ShapeStrokeRenderer) effect).setViewWidth(viewWidth);
                break;
            case BLUR_EFFECT:
                effect = new BlurRenderer(this);
                break;
            case OVERLAY_EFFECT:
                effect = new OverlayEffect(this);
                break;
            case ERASE_SHAPE_EFFECT:
                effect = new ShapeEraserEffect(this);
                break;
            case ERASER_CONTOUR_EFFECT:
                effect = new ContourEffect(this);
                break;
            default:
                effect = new ShapeOverlayDrawer(this);
        }
        effects.put(kind, effect);
    }

    private void setupGlView() {
        renderer = new EditorRenderer(viewWidth, viewHeight, activity, this);
        glView = (GLSurfaceView) activity.findViewById(R.id.surfaceView);
        ViewGroup.LayoutParams params = glView.getLayoutParams();
        params.width = viewWidth;
        params.height = viewHeight;
        glView.setLayoutParams(params);
        // The client version must be set before setRenderer, and setRenderMode is allowed only
        // after it, so this order is fixed.
        glView.setEGLContextClientVersion(glEsVersion);
        glView.setRenderer(renderer);
        glView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // Checks and logs every GL call.
        glView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        // Touches are ignored until loadImage installs the real handler.
        glView.setOnTouchListener(new NoOpTouchListener(this));
        glView.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(activity, R.color.workspaceColorT));
        glView.setVisibility(View.VISIBLE);
    }

    public GlProgram getEffect(EffectKind kind) {
        GlProgram effect = effects.get(kind);
        // Falls back to the NO_EFFECT program, and returns null if that was never created either.
        return effect == null ? effects.get(EffectKind.NO_EFFECT) : effect;
    }

    public void createEffects() {
        createEffect(EffectKind.NO_EFFECT);
        createEffect(EffectKind.SHAPE_STROKE_EFFECT);
        createEffect(EffectKind.SHAPE_EFFECT);
        createEffect(EffectKind.BLUR_EFFECT);
        createEffect(EffectKind.OVERLAY_EFFECT);
        createEffect(EffectKind.ERASE_SHAPE_EFFECT);
        createEffect(EffectKind.ERASER_CONTOUR_EFFECT);
    }

    /**
     * Each call starts a new thread and replaces workerThread, so cancelMove can interrupt only
     * the latest.
     */
    public void startMove(long dragTime, int factor, PointF distance) {
        workerThread = new Thread(new StartMoveRunnable(this, dragTime, factor, distance));
        workerThread.start();
    }

    public void setResultBitmap(Bitmap bitmap) {
        // The previous result is recycled here, so nothing may keep using it.
        if (resultBitmap != null) {
            resultBitmap.recycle();
        }
        resultBitmap = bitmap;
        // Message 0 makes MainHandler save or share resultBitmap on the main thread.
        mainHandler.obtainMessage(0).sendToTarget();
    }

    public void setLastPoint(PointF finalPoint) {
        pointLock.lock();
        try {
            lastPoint = finalPoint;
        } finally {
            pointLock.unlock();
        }
    }

    public void loadImage(Uri uri) {
        // Resets every effect and recycles the previous bitmaps before the new source is taken
        // from SharedState.
        releaseBitmaps();
        sourceBitmap = SharedState.sourceBitmap;
        // The renderer works on this reduced copy; getScale derives its factor from the same 1280
        // limit.
        scaledBitmap = BitmapUtils.resize(sourceBitmap, 1280f,false);
        renderer.setBitmap(scaledBitmap);
        // Color 0 is fully transparent, so it replaces the workspace color set in setupGlView.
        glView.setBackgroundColor(0);
        glView.setVisibility(View.VISIBLE);
        requestRender();
        // Real touch handling starts only once a bitmap is in the renderer.
        glView.setOnTouchListener(new ShapeTouchHandler(this));
    }

    public void showToast(String toastText) {
        // Cancelling the previous toast stops rapid messages from queueing up.
        if (toast != null) toast.cancel();
        RelativeLayout layout = (RelativeLayout) activity.getLayoutInflater().inflate(R.layout.toast_layout, null);
        toast = Toast.makeText(activity.getApplicationContext(), toastText, Toast.LENGTH_SHORT);
        toast.setView(layout);
        toast.setGravity(Gravity.CENTER, 0, 0);
        TextView text = (TextView) layout.findViewById(R.id.toast_text);
        text.setText(toastText);
        toast.show();
    }

    public void confirmUndo(TouchCallback touchCallback) {
        if (!undoConfirming) {
            undoConfirming = true;
            ViewUtils.showDialog(activity, null, "This will undo the effect of Eraser. Continue?", "Yes", "No", new ConfirmUndoYesListener(this, touchCallback), new ConfirmUndoNoListener(this), new ConfirmUndoCancelListener(this));
        }
    }

    public void setRenderMode(EditMode editMode) {
        renderMode = editMode;
        // Calls glView directly because requestRender here would reset renderMode to ALL.
        glView.requestRender();
    }

    public void startSave(SaveTarget target) {
        // Ignored once save has run. share never sets saving, so sharing can start again.
        if (!saving) {
            saveTarget = target;
            // Draws the full-size source in SAVE mode. setResultBitmap is the entry that passes a
            // finished bitmap on to save or share.
            renderMode = EditMode.SAVE;
            renderer.setBitmap(sourceBitmap);
            glView.requestRender();
        }
    }

    public void applyState(Quad effectState) {
        renderer.getTransform().copyFrom(effectState);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public void addOperation(EraseStroke currentErase) {
        operationLock.lock();
        try {
            operations.add(currentErase);
            hasPending = true;
            // A queued stroke can be undone, so the fragment's undo button is enabled.
            eraserFragment.enableUndo();
        } finally {
            operationLock.unlock();
        }
    }

    public void setEraseTool(EditAction tool) {
        eraseTool = tool;
        // Switching the tool redraws in SHAPE_STROKE mode; setTool only changes the field.
        renderMode = EditMode.SHAPE_STROKE;
        glView.requestRender();
    }

    public void setShapeMode(ShapeMode mode) {
        // Uses the erasing flag as it was before this call. Entering erasing while erasing is
        // false marks the renderer's erase state dirty.
        if (mode == ShapeMode.SHAPE_ERASING && !erasing) {
            renderer.markEraseDirty();
        }
        shapeMode = mode;
    }

    public void setErasing(boolean erasing) {
        this.erasing = erasing;
    }

    public void resetTransform() {
        renderer.resetTransform();
    }

    public void setTool(EditAction tool) {
        eraseTool = tool;
    }

    public void reset() {
        renderMode = EditMode.ALL;
        renderer.setBitmap(scaledBitmap);
        glView.requestRender();
    }

    public float getScale() {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();
        float scale = 1f;
        // For example, 2560x1920 gives min(0.5, 0.667) = 0.5 and a scale of 2. 1000x800 stays at
        // 1, and 1280x720 gives min(1, 1.78) = 1.
        if (width >= 1280 || height >= 1280) {
            float minDimension = Math.min(1280f / width, 1280f / height);
            scale = 1f / minDimension;
        }
        return scale;
    }

    public EditMode getRenderMode() {
        return renderMode;
    }

    public boolean canErase() {
        return !erasing;
    }


    public ShapeMode getShapeMode() {
        return shapeMode;
    }

    public Context getContext() {
        return activity;
    }

    // Returns the most recently polled operation, which stays the same while the queue is empty.
    public EraseStroke pollOperation() {
        operationLock.lock();
        try {
            if (!operations.isEmpty()) {
                currentOperation = operations.getFirst();
                operations.removeFirst();
                // Recomputed under the lock, so it turns false once the last stroke is taken.
                hasPending = !operations.isEmpty();
            }
        } finally {
            operationLock.unlock();
        }
        return currentOperation;
    }

    public PointF getLastPoint() {
        pointLock.lock();
        try {
            return lastPoint;
        } finally {
            pointLock.unlock();
        }
    }

    public boolean hasPendingOperations() {
        return hasPending;
    }

    public void requestRender() {
        // Always redraws everything; callers needing another mode call glView.requestRender
        // instead.
        renderMode = EditMode.ALL;
        glView.requestRender();
    }

    public EditAction getEraseTool() {
        return eraseTool;
    }

    public void clampPosition() {
        boolean moveHorizontal = false;
        boolean moveVertical = false;
        float deltaX = 0;
        float deltaY = 0;
        Quad state = renderer.getTransform();
        RectF bounds = state.bounds;
        // Only gaps inside the view are closed: left at 40 gives deltaX -40. If both left and
        // right gaps exist, left wins because it is tested first.
        if (bounds.left > 0) {
            moveHorizontal = true;
            deltaX = -bounds.left;
        } else if (bounds.right < viewWidth) {
            moveHorizontal = true;
            deltaX = viewWidth - bounds.right;
        }
        if (bounds.top > 0) {
            moveVertical = true;
            deltaY = -bounds.top;
        } else if (bounds.bottom < viewHeight) {
            moveVertical = true;
            deltaY = viewHeight - bounds.bottom;
        }
        // depth acts as the minimum scale; a smaller scale is raised to it and redrawn at once.
        if (state.scale < state.depth) {
            state.scale = state.depth;
            requestRender();
        }
        if (moveHorizontal || moveVertical) {
            // The move runs on a new thread, and moveThread is replaced each time, so
            // cancelMoveThread reaches only the latest.
            moveThread = new Thread(new MoveRunnable(this, deltaX, deltaY));
            moveThread.start();
        }
    }

    public void cancelMove() {
        if (workerThread != null) {
            workerThread.interrupt();
        }
    }

    public void cancelMoveThread() {
        if (moveThread != null) {
            moveThread.interrupt();
        }
    }

    public void save() {
        if (saving) {
            showToast("Already Saving...");
            return;
        }
        saving = true;
        SharedState.previewBitmap = resultBitmap;
        // The photo editor takes the result from previewBitmap on request and result code 111.
        activity.setResult(111);
        activity.finish();
    }

    public void share() {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, "#shapical");
        // Inserts the result into the media store to get a stream URI for the chooser; the store
        // gives null when the insert fails, and then nothing is shared.
        String url = MediaStore.Images.Media.insertImage(activity.getContentResolver(),resultBitmap, "title", "description");
        if (url == null) {
            showToast("Could not share the picture");
            return;
        }
        shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse(url));
        shareIntent.setType("image/png");
        activity.startActivity(Intent.createChooser(shareIntent, "Share to"));
    }

    public void releaseBitmaps() {
        // Effects are reset first. Each bitmap is then recycled and nulled, so a repeated call
        // skips it.
        for (GlProgram effect : effects.values()) effect.reset();
        if (sourceBitmap != null) {
            sourceBitmap.recycle();
            sourceBitmap = null;
        }
        if (scaledBitmap != null) {
            scaledBitmap.recycle();
            scaledBitmap = null;
        }
    }

    public Quad getState() {
        return renderer.getTransform();
    }

    public void updateEffectCenter() {
        // The casts rely on createEffects having mapped both kinds to these renderer classes.
        ShapeRenderer shapeEffect = (ShapeRenderer) getEffect(EffectKind.SHAPE_EFFECT);
        ShapeStrokeRenderer strokeEffect = (ShapeStrokeRenderer) getEffect(EffectKind.SHAPE_STROKE_EFFECT);
        RectF rect = renderer.getTransform().rect;
        // Halving right and bottom gives the center only when the rect starts at 0. For example,
        // 0,0,1080,1570 gives 540, 785.
        float centerX = rect.right / 2;
        float centerY = rect.bottom / 2;
        shapeEffect.setCenter(centerX, centerY);
        strokeEffect.setPan(centerX, centerY);
        requestRender();
    }
}
