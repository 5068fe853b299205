/*
 * Reads the default display's real metrics through the WindowManager. Each getter builds a fresh
 * DisplayMetrics on every call, so width and height reflect the display as it is at that moment,
 * for example swapped after a rotation.
 */
package com.ixnelia.webcast.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/** The screen's real size in pixels, system bars included. */
public class ScreenUtils {
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    private static DisplayMetrics metrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // getRealMetrics counts the system bars in, unlike the app-area metrics.
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }
}
