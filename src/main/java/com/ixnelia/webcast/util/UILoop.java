package com.ixnelia.webcast.util;

import android.os.Handler;
import android.os.Looper;

/**
 * The main (UI) thread's handler: work posted here runs on the main looper.
 */
public class UILoop extends Handler {
    private static volatile UILoop sInstance;

    private UILoop() {
        super(Looper.getMainLooper());
    }

    public static UILoop getInstance() {
        if (sInstance == null) {
            synchronized (UILoop.class) {
                if (sInstance == null) {
                    sInstance = new UILoop();
                }
            }
        }
        return sInstance;
    }
}
