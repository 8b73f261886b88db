package star.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.Duration;
import java.util.concurrent.locks.ReentrantLock;

import ixnozo.classes.SharedState;
import start.insta.instashapephotoeditor.InsShapicalActivity;
import start.insta.instashapephotoeditor.R;

/**
 * The shape editor's GL side with no GL driver: the renderer's calls run as the GL thread makes
 * them (GLES20 does nothing here), the CPU side is checked.
 */
@RunWith(RobolectricTestRunner.class)
public class ShapeGlSideTest {
    /**
     * Set in startEditor; each test opens its own editor.
     */
    private InsShapicalActivity activity;
    private ShapeEraserController controller;

    /**
     * Advances the main looper's clock by ms, running every task posted or delayed into that span.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The editor on a width x height photo, its GL surface made and the first frame drawn. */
    private void startEditor(int width, int height) {
        // The photo goes into shared state before the activity is built, as the editor opens on
        // it.
        SharedState.sourceBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        ConfigurationInfo gles2 = new ConfigurationInfo();
        // The major version sits in the upper 16 bits, so 0x20000 reports GLES 2.0 to the activity
        // manager.
        gles2.reqGlEsVersion = 0x20000;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE)).setDeviceConfigurationInfo(gles2);
        activity = Robolectric.buildActivity(InsShapicalActivity.class).setup().get();
        controller = activity.getController();
        // No GL thread runs here, so the test calls the renderer itself in a GL view's order:
        // created, changed, then drawn. The GL10 and EGLConfig arguments are null and must go
        // unused.
        controller.renderer.onSurfaceCreated(null, null);
        controller.renderer.onSurfaceChanged(null, controller.viewWidth, controller.viewHeight);
        // Posted UI work settles before the first frame is drawn.
        idle(1000);
        controller.renderer.onDrawFrame(null);
    }

    /**
     * Depth-first in child order, so a cell's index is its place in the layout; callers pick
     * shapes by that index.
     */
    private static List<View> cells(View view, List<View> found) {
        if (view instanceof CategoryButton) found.add(view);
        else if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) cells(((ViewGroup) view).getChildAt(i), found);
        return found;
    }

    /** Main panel, Shape: the shapes of the catalog's first category. */
    private List<View> openShapes() {
        activity.findViewById(R.id.shapeButton).performClick();
        idle(1000);
        return cells(activity.findViewById(R.id.shapesContainer), new ArrayList<>());
    }

    /** Main panel, Shape, then a shape from the catalog; the shape panel stays open. */
    private void pickShape() {
        openShapes().get(1).performClick();
        idle(1000);
        // The pick reaches the GL side only when a frame is drawn.
        controller.renderer.onDrawFrame(null);
    }

    /** Moves a bar as the user does, with the arrow keys. */
    private static void slide(SeekBar bar, int to) {
        // One key press covers the whole distance because the increment equals it, and the bar
        // reports it as a user change. From 20 to 100 the increment is 80 and RIGHT is pressed
        // once.
        int by = to - bar.getProgress();
        bar.setKeyProgressIncrement(Math.abs(by));
        bar.onKeyDown(by > 0 ? KeyEvent.KEYCODE_DPAD_RIGHT : KeyEvent.KEYCODE_DPAD_LEFT, new KeyEvent(KeyEvent.ACTION_DOWN, 0));
    }

    private ShapeStrokeRenderer stroke() {
        ShapeStrokeRenderer stroke = (ShapeStrokeRenderer) controller.getEffect(EffectKind.SHAPE_STROKE_EFFECT);
        // Synced before its state is read, so the state reflects the latest panel changes.
        stroke.syncState();
        return stroke;
    }

    /** Of the stroke bitmap: {pixels drawn, largest alpha, colour of a pixel with it}. */
    private int[] strokePixels() {
        Bitmap bitmap = stroke().getState().bitmap;
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        int[] result = {0, 0, 0};
        for (int pixel : pixels) {
            // With nothing drawn the result stays {0, 0, 0}.
            if (Color.alpha(pixel) > 0) result[0]++;
            if (Color.alpha(pixel) > result[1]) {
                result[1] = Color.alpha(pixel);
                // Alpha is forced to 255 so colours compare apart from opacity; on ties the first
                // pixel with the largest alpha wins.
                result[2] = pixel | 0xFF000000;
            }
        }
        return result;
    }

    /**
     * GLES20 that gives each uniform name its own location and records the ints and array counts
     * sent; it can run a UI-thread step mid-frame and checks the shape's fans.
     */
    @Implements(GLES20.class)
    public static class UniformRecorder extends ShadowGLES20 {
        /**
         * A name's index is its location and never changes once added. The program is ignored, so
         * one name in two programs shares a location.
         */
        static final List<String> names = new ArrayList<>();
        static final Map<String, Integer> sent = new HashMap<>();
        /** Of the last array sent: the entries that differ from NaN, the mark put in before a frame. */
        static int arrayFilled;

        @Implementation
        protected static int glGetUniformLocation(int program, String name) {
            if (!names.contains(name)) names.add(name);
            return names.indexOf(name);
        }

        @Implementation
        protected static void glUniform1i(int location, int x) {
            sent.put(names.get(location), x);
        }

        /** Run once when the uniform hookAt is next sent: what the UI thread does meanwhile. */
        static String hookAt;
        static Runnable hook;

        @Implementation
        protected static void glUniform1f(int location, float x) {
            // The hook is cleared before it runs, so it fires once even if the step itself sends
            // the same uniform.
            Runnable uiStep = hook;
            if (uiStep != null && names.get(location).equals(hookAt)) {
                hook = null;
                uiStep.run();
            }
        }

        /** The shape's fans: the count drawn must be the indices given. */
        @Implementation
        protected static void glDrawElements(int mode, int count, int type, Buffer indices) {
            // A fan's count must equal its index buffer's limit, or indices would be skipped or
            // read past.
            if (mode == GLES20.GL_TRIANGLE_FAN) assertEquals(indices.limit(), count);
        }

        @Implementation
        protected static void glUniform1fv(int location, int count, FloatBuffer v) {
            sent.put(names.get(location), count);
            arrayFilled = 0;
            // Counts over the whole capacity, not just the count sent, so any entry written past
            // the count also shows.
            for (int i = 0; i < v.capacity(); i++) if (!Float.isNaN(v.get(i))) arrayFilled++;
        }
    }

    /** Draws a frame on weights marked NaN; the radial count sent must be samples, all copied. */
    private void assertRadialCountMatchesWeights(BlurRenderer blur, int samples) {
        // Absolute puts leave the position alone; the NaN marks let arrayFilled count only what
        // this frame writes.
        for (int i = 0; i < blur.weights.capacity(); i++) blur.weights.put(i, Float.NaN);
        UniformRecorder.sent.clear();
        controller.renderer.onDrawFrame(null);
        int kSize = UniformRecorder.sent.get("kSize");
        assertEquals(samples, kSize);
        // The weights array must be sent with as many entries as kSize says.
        assertEquals(kSize, (int) UniformRecorder.sent.get("koeff"));
        assertEquals(kSize, UniformRecorder.arrayFilled);
    }

    /** Draws a frame in which the UI thread runs uiStep once uniform is sent. */
    private void frameWithUiStep(String uniform, Runnable uiStep) {
        UniformRecorder.hookAt = uniform;
        UniformRecorder.hook = uiStep;
        controller.renderer.onDrawFrame(null);
        // A hook still set means the uniform was never sent, so the step never ran inside the
        // frame.
        assertNull(UniformRecorder.hook);
    }

    private void touch(int action, PointF imagePoint) {
        Quad view = controller.getState();
        // Image point to view point is image times scale plus offset. With scale 0.5 and offset
        // (10, 20), image (100, 40) lands at (60, 40).
        controller.glView.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action,
                imagePoint.x * view.scale + view.offset.x, imagePoint.y * view.scale + view.offset.y, 0));
    }

    private void frameWithEraseLockFree(ShapeEraserEffect erase) throws Exception {
        controller.renderer.onDrawFrame(null);
        Field lock = ShapeEraserEffect.class.getDeclaredField("lock");
        lock.setAccessible(true);
        // The private lock is read by reflection; after any frame it must not be held.
        assertFalse(((ReentrantLock) lock.get(erase)).isLocked());
    }

    @Test
    public void strokeBitmapFollowsShapeWidthColourAndOpacity() {
        startEditor(300, 200);
        pickShape();
        Bitmap bitmap = stroke().getState().bitmap;
        assertEquals(controller.viewWidth, bitmap.getWidth());
        // The stroke bitmap is square, both sides the view's width.
        assertEquals(controller.viewWidth, bitmap.getHeight());
        int[] thin = strokePixels();
        // The first stroke is white and fully opaque.
        assertEquals(255, thin[1]);
        assertEquals(Color.WHITE, thin[2]);

        slide((SeekBar) activity.findViewById(R.id.seekBar), 100);
        // The widest stroke covers more than twice the pixels of the first.
        assertTrue(strokePixels()[0] > 2 * thin[0]);

        activity.findViewById(R.id.strokeColorButton).performClick();
        ViewGroup bars = (ViewGroup) activity.findViewById(R.id.shapePanelSeekbar);
        // After the colour button, the colour bar is the panel's last child.
        ColorSeekBar colors = (ColorSeekBar) bars.getChildAt(bars.getChildCount() - 1);
        slide(colors, 100);
        int[] colored = strokePixels();
        assertEquals(colors.getColor() | 0xFF000000, colored[2]);
        assertEquals(255, colored[1]);

        activity.findViewById(R.id.strokeOpacityButton).performClick();
        // The same bar now sets opacity; 128 allows 1 either way for rounding.
        slide(colors, 128);
        assertEquals(128, strokePixels()[1], 1);
        // A frame must still draw with the changed stroke.
        controller.renderer.onDrawFrame(null);
    }

    @Test
    @Config(shadows = UniformRecorder.class)
    public void radialBlurSendsTheSampleCountItCopies() {
        startEditor(300, 200);
        activity.findViewById(R.id.blurModeButton).performClick();
        idle(1000);
        activity.findViewById(BlurType.RADIAL.getValue()).performClick();
        idle(500);
        BlurRenderer blur = (BlurRenderer) controller.getEffect(EffectKind.BLUR_EFFECT);
        SeekBar intensity = (SeekBar) activity.findViewById(R.id.seekBar);
        slide(intensity, 60);
        // Strength is progress over 100.
        assertEquals(0.6f, blur.getStrength(), 1e-6f);
        // 0.6 cuts one of the 12 offsets from each end, 0 cuts four.
        assertRadialCountMatchesWeights(blur, 10);
        slide(intensity, 0);
        assertEquals(0f, blur.getStrength(), 0f);
        assertRadialCountMatchesWeights(blur, 4);
    }

    @Test
    @Config(shadows = UniformRecorder.class)
    public void shapeChangedDuringAFrameIsDrawnFromTheFrameSnapshot() {
        startEditor(300, 200);
        List<View> shapes = openShapes();
        // The first shape, picked after the frame took its snapshot (at the overlay pass).
        frameWithUiStep("progress", () -> shapes.get(1).performClick());
        // A plain frame then draws the shape picked mid-frame.
        controller.renderer.onDrawFrame(null);
        // A shape of 4 points, not 3, and then none, while the shape pass binds its uniforms.
        frameWithUiStep("transX", () -> shapes.get(10).performClick());
        // Removing the shape mid-frame must not break the frame either.
        frameWithUiStep("transX", () -> activity.findViewById(R.id.removeButton).performClick());
    }

    @Test
    public void eraseStrokeIsUndoneAndRedoneAndDrawStrokeTakesTheDrawShape() throws Exception {
        startEditor(300, 200);
        pickShape();
        activity.findViewById(R.id.setButton).performClick();
        idle(1000);
        activity.findViewById(R.id.eraserModeButton).performClick();
        idle(1000);
        ShapeEraserEffect erase = (ShapeEraserEffect) controller.getEffect(EffectKind.ERASE_SHAPE_EFFECT);
        ShapeRenderState shape = ((ShapeRenderer) controller.getEffect(EffectKind.SHAPE_EFFECT)).getState();
        PointF inside = new PointF(shape.centerX, shape.centerY);

        touch(MotionEvent.ACTION_DOWN, inside);
        Thread.sleep(150);
        touch(MotionEvent.ACTION_MOVE, inside);
        frameWithEraseLockFree(erase);
        touch(MotionEvent.ACTION_UP, inside);
        assertEquals(1, erase.getUndoStack().size());
        // One stroke on the undo stack, holding a single segment.
        assertEquals(1, erase.getUndoStack().getFirst().size());

        activity.findViewById(R.id.undoButton).performClick();
        frameWithEraseLockFree(erase);
        assertEquals(0, erase.getUndoStack().size());
        assertEquals(1, erase.getRedoStack().size());
        // Undo leaves the erase tool selected.
        assertEquals(EditAction.ERASE, controller.getEraseTool());

        activity.findViewById(R.id.redoButton).performClick();
        frameWithEraseLockFree(erase);
        assertEquals(1, erase.getUndoStack().size());
        assertEquals(0, erase.getRedoStack().size());

        // Drawing with an oval brush (erasing keeps the square): a segment is the oval's unit quad.
        activity.findViewById(R.id.drawButton).performClick();
        activity.findViewById(R.id.ovalButton).performClick();
        touch(MotionEvent.ACTION_DOWN, inside);
        Thread.sleep(150);
        touch(MotionEvent.ACTION_MOVE, inside);
        Thread.sleep(150);
        touch(MotionEvent.ACTION_MOVE, new PointF(inside.x + 20, inside.y + 10));
        frameWithEraseLockFree(erase);
        touch(MotionEvent.ACTION_UP, inside);
        EraseStroke segment = erase.getUndoStack().getLast().get(1);
        assertEquals(ShapeKind.OVAL, segment.shape);
        // Each value is within 0.5 of 0.5, that is in [0, 1], as a unit quad's coordinates.
        for (int i = 0; i < segment.buffer.capacity(); i++) assertEquals(0.5f, segment.buffer.get(i), 0.5f);
    }

    @Test
    public void saveRendersTheFullSizePhotoIntoPreviewBitmap() {
        startEditor(2000, 1000);
        // The editor works on the photo resized to 1280 px at most; getScale() maps it back.
        assertEquals(1280f, controller.getState().rect.width(), 0f);
        // Scale is 2000 / 1280 = 1.5625, so the 640 px working height maps back to 1000.
        assertEquals(2000f, controller.getState().rect.width() * controller.getScale(), 0.01f);
        assertEquals(1000f, controller.getState().rect.height() * controller.getScale(), 0.01f);

        activity.findViewById(R.id.saveButton).performClick();
        // Saving needs a drawn frame and then main-looper time; the preview comes out at the full
        // 2000x1000, not the working size.
        controller.renderer.onDrawFrame(null);
        idle(100);
        assertNotNull(SharedState.previewBitmap);
        assertEquals(2000, SharedState.previewBitmap.getWidth());
        assertEquals(1000, SharedState.previewBitmap.getHeight());
    }
}
