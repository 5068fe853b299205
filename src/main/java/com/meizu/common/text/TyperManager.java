package com.meizu.common.text;

import android.os.SystemClock;
import android.view.Choreographer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Drives frame callbacks from the display's frames on the calling thread's Choreographer. A
 * callback is called once a frame, with the frame time in milliseconds, until it is removed or
 * returns true.
 */
public final class TyperManager implements Choreographer.FrameCallback {

    public interface FrameCallback {
        /**
         * @param frameTime the frame's time in milliseconds, on the uptime clock
         * @return true when the callback is done and wants no more frames
         */
        boolean doAnimationFrame(long frameTime);
    }

    private static final ThreadLocal<TyperManager> INSTANCE = new ThreadLocal<TyperManager>() {
        @Override
        protected TyperManager initialValue() {
            return new TyperManager();
        }
    };

    private final List<FrameCallback> callbacks = new ArrayList<>();
    private final Map<FrameCallback, Long> startTimes = new HashMap<>();
    private boolean scheduled;

    public static TyperManager getInstance() {
        return INSTANCE.get();
    }

    /** Adds the callback once; with a delay, its first frame comes that many milliseconds later. */
    public void addFrameCallback(FrameCallback callback, long delay) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
        if (delay > 0) {
            startTimes.put(callback, SystemClock.uptimeMillis() + delay);
        }
        if (!scheduled) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }

    public void removeFrameCallback(FrameCallback callback) {
        callbacks.remove(callback);
        startTimes.remove(callback);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        scheduled = false;
        long frameTime = frameTimeNanos / 1_000_000L;
        long now = SystemClock.uptimeMillis();
        for (FrameCallback callback : new ArrayList<>(callbacks)) {
            Long start = startTimes.get(callback);
            if (!callbacks.contains(callback) || (start != null && start > now)) {
                continue;
            }
            startTimes.remove(callback);
            if (callback.doAnimationFrame(frameTime)) {
                removeFrameCallback(callback);
            }
        }
        if (!callbacks.isEmpty()) {
            scheduled = true;
            Choreographer.getInstance().postFrameCallback(this);
        }
    }
}
