package com.garberia.snorekiller.util.omeview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The calendar pager; its host sets the height from the month grid's height.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        // It adds nothing to ViewPager, so its height comes only from its layout params.
        super(context, attrs);
    }
}
