/*
 * Converts dp values to whole screen pixels with the display density.
 */
package com.garberia.snorekiller.util.photo;

import android.content.Context;

public class MyPixelConvertUtil {

    /**
     * dp to px, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds: 3 dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dpValue * scale + 0.5f);
    }
}
