/*
 * Both constructors pass straight to SeekBar, and nothing else is added, so it acts exactly like a
 * plain SeekBar.
 */
package com.garberia.snorekiller.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * A plain SeekBar (the monitor's snore-stop level).
 */
public class NumberSeekBar2 extends SeekBar {

    public NumberSeekBar2(Context context) {
        super(context);
    }

    public NumberSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
