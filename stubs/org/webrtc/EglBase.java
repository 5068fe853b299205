/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

/** The GL context that the capture's surface texture renders in; nothing is drawn here. */
public interface EglBase {
    interface Context {
    }

    static EglBase create() {
        final Context context = new Context() {
        };
        return new EglBase() {
            @Override
            public Context getEglBaseContext() {
                return context;
            }

            @Override
            public void release() {
            }
        };
    }

    Context getEglBaseContext();

    void release();
}
