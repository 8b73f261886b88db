/*
 * Shows an image through a fixed alpha mask and lets one finger drag the image and two fingers
 * scale and rotate it beneath the mask. setImages stores the source and the mask and returns a
 * first composite. On each touch event, onTouch updates transformMatrix from the gesture,
 * applyTransform redraws the untouched source through it into imageBitmap, and composeMaskedBitmap
 * cuts that with the mask for display. savedMatrix holds the matrix from the start of the gesture,
 * so each move is applied to it afresh instead of piling up.
 */
package ixnozo.classes;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

public class MaskedImageView extends ImageView implements View.OnTouchListener {
    /**
     * 0 is idle, 1 is a one-finger drag and 2 is a pinch, as set in onTouch.
     */
    private int touchMode = 0;
    /**
     * Non-null only between a second finger going down and any finger lifting; while it is set,
     * pinch moves also rotate.
     */
    float[] pointerCoords = null;
    private float initialAngle;
    float currentAngle = 0;
    float initialDistance = 1;
    private PointF lastTouch = new PointF();
    private PointF midPoint = new PointF();
    int extraCounterA=0;
    int extraCounterB=0;
    int extraCounterC=0;

    Bitmap imageBitmap;
    Bitmap maskBitmap;
    /**
     * The source as given, replaced only by setImages; imageBitmap is redrawn from it on each
     * touch so that transforms do not compound.
     */
    Bitmap baseBitmap;
    boolean hasMask;
    private Matrix transformMatrix = new Matrix();
    private Matrix savedMatrix = new Matrix();

    public MaskedImageView(Context context, AttributeSet attrs) {
        super(context,attrs);
        touchMode = 0;
        initialAngle = 0;
        lastTouch = new PointF();
        midPoint = new PointF();
        initialDistance = 1;
        currentAngle = 0;
        pointerCoords = null;
        setOnTouchListener(this);
    }

    /**
     * Distance between the first two pointers: (0,0) and (30,40) give 50. Needs two pointers down.
     */
    private float spacing(MotionEvent event) {
        float xDistance = event.getX(0) - event.getX(1);
        float yDistance = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(xDistance * xDistance + yDistance * yDistance);
    }

    private Bitmap composeMaskedBitmap() {

        // The result takes the mask's size, and the image is drawn at the origin unscaled, so
        // anything outside the mask's bounds is dropped.
        Bitmap bitmap = Bitmap.createBitmap(maskBitmap.getWidth(),
                maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // DST_IN keeps the image drawn first only where the mask has alpha, scaled by that alpha.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));

        canvas.drawBitmap(imageBitmap, 0f, 0f, null);
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);

        paint.setXfermode(null);

        return bitmap;

    }

    private void calculateMidPoint(PointF point, MotionEvent event) {
        float xCoord = (event.getX(0) + event.getX(1)) / 2;
        float yCoord = (event.getY(0) + event.getY(1)) / 2;
        point.set(xCoord, yCoord);
    }

    private float calculateRotation(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        // Angle of the line between the two fingers, in degrees from -180 to 180.
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    public Bitmap setImages(Bitmap bmap, Bitmap alphaMask) {
        this.imageBitmap = bmap;
        this.baseBitmap = bmap;
        this.maskBitmap = alphaMask;
        this.hasMask = true;
        // The composite is returned, not shown; the view shows a composite only after a touch.
        return composeMaskedBitmap();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int eventAction = event.getAction() & MotionEvent.ACTION_MASK;
        switch (eventAction) {
            case MotionEvent.ACTION_DOWN:
                savedMatrix.set(transformMatrix);
                lastTouch.set(event.getX(), event.getY());
                touchMode = 1; // drag
                pointerCoords = null;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                initialDistance = spacing(event);
                // Fingers closer than 10 px leave the mode and savedMatrix unchanged, though the
                // start angle is still taken.
                if (initialDistance > 10) {
                    savedMatrix.set(transformMatrix);
                    calculateMidPoint(midPoint, event);
                    touchMode = 2; 
                }
                pointerCoords = new float[4];
                pointerCoords[0] = event.getX(0);
                pointerCoords[1] = event.getX(1);
                pointerCoords[2] = event.getY(0);
                pointerCoords[3] = event.getY(1);
                initialAngle = calculateRotation(event);
                break;

            case MotionEvent.ACTION_MOVE:
                if (touchMode == 1) { // movement of first finger
                    // Starts from savedMatrix and adds the total offset since the finger went
                    // down.
                    transformMatrix.set(savedMatrix);
                    transformMatrix.postTranslate(event.getX() - lastTouch.x,
                            event.getY() - lastTouch.y);
                } else if (touchMode == 2) { // pinch zooming
                    if (event.getPointerCount() == 2) {
                        float pinchDistance = spacing(event);
                        float rotation;
                        transformMatrix.set(savedMatrix);
                        if (pinchDistance > 10f) {
                            // Ratio to the start spacing: fingers moving from 100 px apart to 150
                            // px scale by 1.5 about the midpoint taken when the second finger
                            // landed.
                            float currentScale = pinchDistance / initialDistance;
                            transformMatrix.postScale(currentScale, currentScale,
                                    midPoint.x, midPoint.y);
                        }

                        if (pointerCoords != null) {
                            currentAngle = calculateRotation(event);
                            rotation = currentAngle - initialAngle;
                            // Turns about the bitmap's centre, not the fingers' midpoint, after
                            // the scale.
                            transformMatrix.postRotate(rotation,
                                    imageBitmap.getWidth() / 2,
                                    imageBitmap.getHeight() / 2);
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            // Lifting any finger ends the gesture; the finger left down moves nothing until a new
            // ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
                touchMode = 0;
                pointerCoords = null;
                break;

            default:
                break;

        }
        // Once setImages has given the images, every touch event redraws a full-size bitmap from
        // the base and shows it masked.
        if (hasMask) {
            applyTransform();
            setImageBitmap(composeMaskedBitmap());
        }
        System.gc();
        return true;
    }

    private void applyTransform() {
        // Renders into a bitmap the size of the current imageBitmap, so pixels moved past its
        // edges are cut off.
        Bitmap preview = Bitmap.createBitmap(imageBitmap.getWidth(), imageBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        canvas.drawBitmap(baseBitmap, transformMatrix, null);
        imageBitmap = preview;
    }

    public void setTransformation( boolean isEnabled ) {
        if(isEnabled) {
            setOnTouchListener(this);
        }else {
            setOnTouchListener(null);
        }
    }

}
