/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * The surface that the screen is rendered to, with its own thread. While the screen capture runs,
 * the display renders a frame into it every frame interval; each frame goes to the listener.
 */
public class SurfaceTextureHelper {
    private final ScheduledExecutorService thread;
    private VideoSink listener;
    private ScheduledFuture<?> display;
    private int width;
    private int height;
    private boolean hasFrame;

    private SurfaceTextureHelper(final String threadName) {
        thread = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, threadName);
            t.setDaemon(true);
            return t;
        });
    }

    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper(threadName);
    }

    synchronized void startListening(VideoSink sink) {
        listener = sink;
    }

    synchronized void stopListening() {
        listener = null;
    }

    /** The display starts rendering the screen at the given size and rate. */
    synchronized void startRendering(int width, int height, int framerate) {
        this.width = width;
        this.height = height;
        long periodUs = 1_000_000L / Math.max(1, framerate);
        display = thread.scheduleAtFixedRate(this::onFrameAvailable, 0, periodUs, TimeUnit.MICROSECONDS);
    }

    synchronized void stopRendering() {
        if (display != null) {
            display.cancel(false);
            display = null;
        }
    }

    private synchronized void onFrameAvailable() {
        hasFrame = true;
        deliver();
    }

    private synchronized void deliver() {
        if (listener != null && hasFrame) {
            listener.onFrame(new VideoFrame(width, height, System.nanoTime()));
        }
    }

    /** Sends the last frame to the listener again, at once. */
    public void forceFrame() {
        try {
            thread.execute(this::deliver);
        } catch (java.util.concurrent.RejectedExecutionException disposed) {
            // the helper is gone
        }
    }

    public void dispose() {
        stopRendering();
        thread.shutdown();
    }
}
