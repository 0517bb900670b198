/*
 * Draws a quarter arc that turns at a fixed rate while spinning is true, and draws nothing
 * otherwise. Each onDraw adds the time since lastAnimationTime to the angle, stores the new time,
 * and then invalidates to ask for the next frame. reset and stop clear spinning, so the next draw
 * returns early and the loop ends. Unless lastAnimationTime is set to the current uptime when
 * spinning starts, the first frame jumps by the whole gap since it was last set.
 */
package com.photoedit.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A spinning arc. It turns while spinning is true, by the time since lastAnimationTime.
 */
public class ProgressWheel extends View {

    public long lastAnimationTime;
    public boolean spinning;

    private static final float DEGREES_PER_SECOND = 270;
    private float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(0xFFFF9800);
    }

    /** Back to the start, not spinning. */
    public void reset() {
        angle = 0;
        stop();
    }

    public void stop() {
        spinning = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!spinning) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        // At 270 degrees per second, a 16 ms frame adds 16 * 270 / 1000 = 4.32 degrees. The modulo
        // keeps angle between 0 and 360.
        angle = (angle + (now - lastAnimationTime) * DEGREES_PER_SECOND / 1000) % 360;
        lastAnimationTime = now;
        // The stroke is a tenth of the shorter side, and the bounds are inset by that stroke so
        // the round-capped line stays inside the view.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        paint.setStrokeWidth(stroke);
        RectF bounds = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        // drawArc counts 0 degrees at three o'clock, clockwise. At angle 0 the arc runs from
        // twelve o'clock to three o'clock.
        canvas.drawArc(bounds, angle - 90, 90, false, paint);
        // Invalidating from inside onDraw keeps the animation going until spinning turns false.
        invalidate();
    }
}
