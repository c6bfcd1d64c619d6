/*
 * Draws a light grey ring and a rounded blue quarter arc on top of it. startAnim runs an endless
 * animator that sets angle from 0 to 360 once per second and redraws each frame, so the arc
 * circles the ring. stopAnim, which also runs on detach, cancels the animator and leaves the arc
 * at its last angle.
 */
package com.garberia.snorekiller.util.omeview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A busy indicator: a quarter arc spinning round a faint circle between startAnim and stopAnim.
 */
public class CircleProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private float angle;
    private ValueAnimator animator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke width is 3dp in pixels; for example, density 2 gives 6 px. Both paints use
        // it, and onDraw reads it back to inset the circle.
        float stroke = 3 * context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(stroke);
        ringPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x4F, 0xC3, 0xF7));
    }

    public void startAnim() {
        // Any running animator is cancelled first, so repeated calls never leave two animators
        // updating angle.
        stopAnim();
        animator = ValueAnimator.ofFloat(0, 360);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // onDraw reads angle on the next frame; invalidate schedules that frame.
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnim() {
        // Does nothing when no animator is running. cancel stops the updates, and angle keeps its
        // last value.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // An endless animator would otherwise outlive the screen.
        stopAnim();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke is centred on the circle's edge, so the diameter is inset by one stroke on
        // each side. For example, a 100x80 px view with a 6 px stroke gives 80 - 12 = 68.
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        // A view too small for the stroke draws nothing.
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(rect, 0, 360, false, ringPaint);
        // Canvas angles run clockwise from 3 o'clock, so angle - 90 puts the arc's start at 12
        // o'clock when angle is 0. The arc always spans 90 degrees.
        canvas.drawArc(rect, angle - 90, 90, false, arcPaint);
    }
}
