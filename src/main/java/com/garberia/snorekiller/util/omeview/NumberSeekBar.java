/*
 * A SeekBar subclass that adds no behaviour; both constructors pass straight through to SeekBar.
 */
package com.garberia.snorekiller.util.omeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * The replay position bar.
 */
public class NumberSeekBar extends SeekBar {

    public NumberSeekBar(Context context) {
        super(context);
    }

    public NumberSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
