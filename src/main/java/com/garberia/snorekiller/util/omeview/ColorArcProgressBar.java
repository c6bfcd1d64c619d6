/*
 * Draws a 270-degree grey track with a blue arc on it, and orange bands where snoring was
 * recorded. setSnoreList turns each snoring row's CreatedDate into minutes after startSec.
 * setMaxValues sets how many minutes the whole arc stands for, and setTime sets the two end
 * labels. startCustomAnimation moves progress from 0 to 1. onDraw draws the blue arc in proportion
 * to progress and shows each band only once the sweep has reached it.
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

import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The report's night arc: a 270-degree arc from the start time (lower left) to the end time
 * (lower right), with a band for each detail row that has snores, placed by its CreatedDate.
 * startCustomAnimation sweeps the arc in.
 */
public class ColorArcProgressBar extends View {
    /**
     * Angles run clockwise from 3 o'clock: the arc starts at 135 (lower left), ends at 135 + 270 =
     * 405, which is 45 (lower right), and leaves a 90-degree gap at the bottom.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /** A snore band covers 10 minutes of the night. */
    private static final float SNORE_BAND_MIN = 10;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint snorePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final float density;

    /** Length of the night in minutes: the whole arc. */
    private float maxValues;
    /**
     * The night's bounds in epoch seconds; they filter rows in setSnoreList, and onDraw draws no
     * bands unless endSec is after startSec.
     */
    private long startSec;
    private long endSec;
    /** Minutes from the start of each snoring detail row. */
    private final List<Float> snoreMinutes = new ArrayList<Float>();
    private String startTime = "";
    private String endTime = "";
    /** Share of the arc drawn, 0..1. */
    private float progress = 1;
    private ValueAnimator animator;

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        float stroke = 10 * density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setColor(Color.rgb(0xDD, 0xDD, 0xDD));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(stroke);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(Color.rgb(0x4F, 0xC3, 0xF7));
        snorePaint.setStyle(Paint.Style.STROKE);
        snorePaint.setStrokeWidth(stroke);
        snorePaint.setColor(Color.rgb(0xFF, 0x70, 0x43));
        textPaint.setColor(Color.rgb(0x66, 0x66, 0x66));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * The value is in minutes; a value of 0 or less hides the snore bands but leaves the arc.
     */
    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    /**
     * startSec / endSec are the night's bounds in epoch seconds; list may be null (no bands).
     */
    public void setSnoreList(List<Medix_Pub_Sync_SleepDetail> list, long startSec, long endSec) {
        this.startSec = startSec;
        this.endSec = endSec;
        // Cleared first, so each call replaces the bands and does not add to them.
        snoreMinutes.clear();
        if (list != null) {
            // CreatedDate must match this pattern exactly and is read in the device's default time
            // zone; a row that fails to parse is logged and skipped.
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            for (Medix_Pub_Sync_SleepDetail detail : list) {
                // Rows with no snores or no date give no band.
                if (detail.getSnoreCount() <= 0 || detail.getCreatedDate() == null) {
                    continue;
                }
                try {
                    long sec = df.parse(detail.getCreatedDate()).getTime() / 1000;
                    // Both bounds are inclusive. For example, with startSec 1000, a row at 1600 s
                    // becomes (1600 - 1000) / 60 = 10 minutes; a row before 1000 or after endSec
                    // is dropped.
                    if (sec >= startSec && sec <= endSec) {
                        snoreMinutes.add((sec - startSec) / 60f);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        invalidate();
    }

    /**
     * Start and end as "HH:mm", shown under the two ends of the arc ("" hides them).
     */
    public void setTime(String startTime, String endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
        invalidate();
    }

    public void startCustomAnimation() {
        // The previous animator is cancelled, so two animators never write progress at the same
        // time.
        if (animator != null) {
            animator.cancel();
        }
        // progress goes from 0 to 1 in one second with the animator's default
        // accelerate-decelerate curve, and redraws each frame.
        animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = bgPaint.getStrokeWidth();
        // The diameter is inset by one stroke on each side, so the round caps stay inside the
        // view; a view too small for the stroke draws nothing.
        float size = Math.min(getWidth(), getHeight()) - 2 * stroke;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        rect.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        // The blue arc covers progress of the track, for example 135 degrees at progress 0.5.
        canvas.drawArc(rect, START_ANGLE, SWEEP_ANGLE * progress, false, arcPaint);

        // Bands appear as the sweep passes them.
        if (maxValues > 0 && endSec > startSec) {
            // A 10-minute band in degrees; for example, maxValues 480 gives 270 * 10 / 480 =
            // 5.625.
            float band = SWEEP_ANGLE * SNORE_BAND_MIN / maxValues;
            for (Float minute : snoreMinutes) {
                // share is where the band starts, as a fraction of the arc; bands past the current
                // sweep are skipped.
                float share = minute / maxValues;
                if (share > progress) {
                    continue;
                }
                // The band is clipped at the arc's end. For example, minute 475 of 480 gives share
                // 0.9896, and 270 * 0.0104 ≈ 2.8 degrees is left, which is less than 5.625.
                float sweep = Math.min(band, SWEEP_ANGLE * (1 - share));
                // The sweep is at least 1 degree, so a band right at the end still shows.
                canvas.drawArc(rect, START_ANGLE + SWEEP_ANGLE * share, Math.max(sweep, 1), false, snorePaint);
            }
        }

        // Times under the arc's ends (135 and 45 degrees).
        float r = size / 2;
        // The ends sit at 135 and 45 degrees, so their x offset from the centre is r·cos45 ≈
        // 0.707r. Both are the same distance dx below the centre.
        float dx = (float) (r * Math.cos(Math.toRadians(45)));
        // The baseline is one stroke plus one text height below the ends, so the labels clear the
        // round caps.
        float ty = cy + dx + stroke + textPaint.getTextSize();
        // A null or empty label is not drawn.
        if (startTime != null && !startTime.equals("")) {
            canvas.drawText(startTime, cx - dx, ty, textPaint);
        }
        if (endTime != null && !endTime.equals("")) {
            canvas.drawText(endTime, cx + dx, ty, textPaint);
        }
    }
}
