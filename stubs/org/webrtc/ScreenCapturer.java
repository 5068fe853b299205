/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import android.content.Context;

/**
 * Captures the device's screen at the given density into the surface texture: while capturing,
 * the surface gets a frame of the requested size every frame interval.
 */
public class ScreenCapturer implements VideoCapturer {
    private final int densityDpi;
    private SurfaceTextureHelper surfaceTextureHelper;
    private CapturerObserver capturerObserver;
    private boolean capturing;

    public ScreenCapturer(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    @Override
    public synchronized void initialize(SurfaceTextureHelper surfaceTextureHelper, Context applicationContext,
            CapturerObserver capturerObserver) {
        this.surfaceTextureHelper = surfaceTextureHelper;
        this.capturerObserver = capturerObserver;
    }

    @Override
    public synchronized void startCapture(int width, int height, int framerate) {
        if (surfaceTextureHelper == null || capturing) {
            return;
        }
        capturing = true;
        capturerObserver.onCapturerStarted(true);
        surfaceTextureHelper.startListening(capturerObserver::onFrameCaptured);
        surfaceTextureHelper.startRendering(width, height, framerate);
    }

    @Override
    public synchronized void stopCapture() throws InterruptedException {
        if (!capturing) {
            return;
        }
        capturing = false;
        surfaceTextureHelper.stopRendering();
        surfaceTextureHelper.stopListening();
        capturerObserver.onCapturerStopped();
    }

    @Override
    public synchronized void dispose() {
        surfaceTextureHelper = null;
        capturerObserver = null;
    }
}
