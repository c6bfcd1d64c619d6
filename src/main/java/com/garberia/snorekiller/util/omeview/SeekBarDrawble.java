/*
 * Draws a bar along a sleep timeline, marking when snoring was recorded. The Builder gathers a
 * context and sleep ID. The constructor loads that sleep's detail records and reads the session
 * start and end from shared preferences, both once. draw maps each record with a snore count above
 * zero to an x position in proportion to its time within the session. It then paints a line as
 * tall as the bounds, and skips records that start within tenMIN of the last mark.
 */
package com.garberia.snorekiller.util.omeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.dao.MendaleSleepIfcImpl;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.Medix_Pub_Sync_SleepDetail;

import java.util.List;

public class SeekBarDrawble extends Drawable {


    private Context context;
    private String SleepID;
    private MendaleSleepIfcImpl mifc;
    private List<Medix_Pub_Sync_SleepDetail> detailList;
    private long startTime;
    private long endTime;
    private long totalTime;
    private Paint paint;

    /**
     * Collects the constructor arguments; create passes whatever was set, so unset fields stay
     * null.
     */
    public static class Builder {
        Context context;
        String sleepID;

        public Builder setSleepID(String id) {
            sleepID = id;
            return this;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public SeekBarDrawble create() {
            return new SeekBarDrawble(context, sleepID);
        }
    }

    public SeekBarDrawble(Context context, String sleepid) {
        this.SleepID = sleepid;
        this.context = context;
        paint = new Paint();
        rect = new RectF();
        init();
    }

    /**
     * Runs only from the constructor, so later changes to the stored times or the detail records
     * are not seen by this drawable.
     */
    private void init() {
        mifc = new MendaleSleepIfcImpl(context);
        detailList = mifc.findAllSleepDetaiBySleepId(SleepID);
        startTime = MyDateUtil.stringTOlongDate(MySharedPreferencesUtil.getTempStartTime(context));
        endTime = MyDateUtil.stringTOlongDate(MySharedPreferencesUtil.getTempEndTime(context));
        paint.setAntiAlias(true);
        paint.setShader(null);
        paint.setColor(Color.parseColor("#E6EDC8"));
        // totalTime is the session length divided by 60, the unit the positions below use; times
        // 36000 apart give 600.
        totalTime = (endTime - startTime) / 60;
    }

    RectF rect;

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The stroke is as thick as the bounds, so a line along centerY covers the full height.
        paint.setStrokeWidth(bounds.height());
        if (detailList != null && detailList.size() > 0) {
            long tempTime = 0;
            long tenMIN = 10 * 60;
            float initPosition, endPosition;
            for (int i = 0; i < detailList.size(); i++) {
                if (detailList.get(i).getSnoreCount() > 0) {
                    long snoreStart = MyDateUtil.stringTOlongDate(detailList.get(i)
                            .getCreatedDate());
                    // Offset from the start as a share of totalTime, times the width: a record
                    // 18000 after the start of a 600-unit session on a 600 px bar lands at 300 px.
                    initPosition = (snoreStart - startTime) / (float) 60 / totalTime
                            * bounds.width();
                    // A mark covers 10 units of totalTime: 10 / 600 of a 600 px bar is 10 px.
                    endPosition = (10) / (float) totalTime * bounds.width();
                    L.e("detailList  " + initPosition + "   " + endPosition);
                    // tempTime is the last drawn start plus tenMIN. A record inside that window,
                    // or at or after the session end, adds no mark, and so does any record earlier
                    // than the last drawn one.
                    if (snoreStart < endTime && snoreStart > tempTime) {
                        if (snoreStart + endPosition > bounds.width()) {
                            canvas.drawLine(initPosition, bounds.centerY(), initPosition
                                    + endPosition, bounds.centerY(), paint);
                        } else {
                            canvas.drawLine(initPosition, bounds.centerY(), bounds.width(),
                                    bounds.centerY(), paint);
                        }
                        tempTime = snoreStart + tenMIN;
                    }
                }
            }
        }
    }

    @Override
    public void setAlpha(@IntRange(from = 0, to = 255) int alpha) {
        // Alpha and the color filter go straight to the single paint, so they affect every mark.
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }


}
