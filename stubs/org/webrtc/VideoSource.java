/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import java.util.ArrayDeque;

/** Takes the capturer's frames; counts them and keeps the last size for the stats. */
public class VideoSource extends MediaSource {
    private final boolean isScreencast;
    private long framesCaptured;
    private int width;
    private int height;
    /** Capture times (ns) of the frames of the last second. */
    private final ArrayDeque<Long> lastSecond = new ArrayDeque<>();

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
        }

        @Override
        public void onCapturerStopped() {
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            synchronized (VideoSource.this) {
                if (isDisposed()) {
                    return;
                }
                framesCaptured++;
                width = frame.getRotatedWidth();
                height = frame.getRotatedHeight();
                lastSecond.addLast(frame.getTimestampNs());
                prune(frame.getTimestampNs());
            }
        }
    };

    VideoSource(boolean isScreencast) {
        this.isScreencast = isScreencast;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    private void prune(long nowNs) {
        while (!lastSecond.isEmpty() && lastSecond.peekFirst() <= nowNs - 1_000_000_000L) {
            lastSecond.removeFirst();
        }
    }

    synchronized long framesCaptured() {
        return framesCaptured;
    }

    synchronized int width() {
        return width;
    }

    synchronized int height() {
        return height;
    }

    /** Frames captured in the last second. */
    synchronized int framesPerSecond(long nowNs) {
        prune(nowNs);
        return lastSecond.size();
    }
}
