package com.garberia.snorekiller.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts from a string resource or a text.
 */
public class CustomToast {

    /**
     * resId must be a string resource id.
     */
    public static void showToasts(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToasts(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as showToasts(Context, String), under another name.
     */
    public static void showToastsByStr(Context context, String text) {
        showToasts(context, text);
    }

    // Server messages can be long, so this one stays up longer.
    public static void showLongToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }
}
