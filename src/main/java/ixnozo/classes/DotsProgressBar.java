/*
 * Draws a centred row of dots in which one dark dot bounces from end to end, as a busy indicator.
 * Each constructor sets the same defaults and calls init, which sets the two paints and starts the
 * animation. DotsAnimator then reads and writes activeIndex, direction and dotsCount and reposts
 * itself through handler. onMeasure fixes the height to one dot plus padding, and onDraw centres
 * the row in the measured width.
 */
package ixnozo.classes;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

public class DotsProgressBar extends View {
    private float dotRadius;
    private Paint activePaint;
    private Paint inactivePaint;
    /**
     * Created in the constructor, so ticks run on the looper of the thread that built the view.
     */
    Handler handler;
    int activeIndex;
    private int dotSpacing;
    int direction;
    Runnable animationRunnable;
    private int barWidth;
    /**
     * Read by DotsAnimator as the bounce bound and by onDraw as the number of circles.
     */
    int dotsCount;
    private int barHeight;

    public DotsProgressBar(Context context) {
        super(context);
        this.activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handler = new Handler();
        this.activeIndex = 0;
        this.dotSpacing = 7;
        this.dotsCount = 6;
        this.direction = 1;
        this.animationRunnable = new DotsAnimator(this);
        this.init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handler = new Handler();
        this.activeIndex = 0;
        this.dotSpacing = 7;
        this.dotsCount = 6;
        this.direction = 1;
        this.animationRunnable = new DotsAnimator(this);
        this.init(context);
    }

    public DotsProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.inactivePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.handler = new Handler();
        this.activeIndex = 0;
        this.dotSpacing = 7;
        this.dotsCount = 6;
        this.direction = 1;
        this.animationRunnable = new DotsAnimator(this);
        this.init(context);
    }

    private void init(Context context) {
        this.dotRadius = 8.0F;
        this.activePaint.setStyle(Paint.Style.FILL);
        this.activePaint.setColor(Color.parseColor("#000000"));
        this.inactivePaint.setStyle(Paint.Style.FILL);
        this.inactivePaint.setColor(Color.parseColor("#F0E8D0"));
        this.startDotsAnimation();
    }

    public void startDotsAnimation() {
        // Set to -1 so that, with direction 1, the first tick lands on dot 0.
        this.activeIndex = -1;
        // Removing first keeps at most one tick pending, so starting in init and again in
        // onAttachedToWindow does not double the speed.
        this.handler.removeCallbacks(this.animationRunnable);
        this.handler.post(this.animationRunnable);
    }

    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.startDotsAnimation();
    }

    protected void onDetachedFromWindow() {
        // Off screen the bar stops ticking; attaching it again starts the bounce anew.
        this.handler.removeCallbacks(this.animationRunnable);
        super.onDetachedFromWindow();
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Left edge that centres the row: with width 200, radius 8, six dots and spacing 7, (200 -
        // 96 - 35) / 2 = 34.5; the first dot's centre x is one radius further, 42.5.
        float startX = (float)this.barWidth - this.dotRadius * 2.0F * (float)this.dotsCount - (float)this.dotSpacing * (float)(this.dotsCount - 1);
        startX = startX / 2.0F + this.dotRadius;
        // Integer halving of the height: 16 with no padding gives 8.
        float centerY = (float)(this.barHeight / 2);

        for(int i = 0; i < this.dotsCount; ++i) {
            if(i == this.activeIndex) {
                canvas.drawCircle(startX, centerY, this.dotRadius, this.activePaint);
            } else {
                canvas.drawCircle(startX, centerY, this.dotRadius, this.inactivePaint);
            }

            // Each step is one diameter plus the gap, 23 with the defaults.
            startX += this.dotRadius * 2.0F + (float)this.dotSpacing;
        }

    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the spec size whatever the mode; onDraw centres the row on this width.
        this.barWidth = MeasureSpec.getSize(widthMeasureSpec);
        // The height is the dot diameter plus vertical padding, whatever the parent offers: radius
        // 8 with padding 4 and 4 gives 24.
        this.barHeight = (int)this.dotRadius * 2 + this.getPaddingBottom() + this.getPaddingTop();
        this.setMeasuredDimension(this.barWidth, this.barHeight);
    }

    /**
     * Neither redraws nor resets the index; an index past the new count is pulled back to count -
     * 2 by the next tick.
     */
    public void setDotsCount(int cnt) {
        this.dotsCount = cnt;
    }
}
