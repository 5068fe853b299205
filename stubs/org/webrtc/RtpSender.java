/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

public class RtpSender {
    private final MediaStreamTrack track;
    final java.util.List<String> streamIds;
    private final RtpParameters parameters = new RtpParameters();

    RtpSender(MediaStreamTrack track, java.util.List<String> streamIds) {
        this.track = track;
        this.streamIds = streamIds;
        parameters.encodings.add(new RtpParameters.Encoding());
    }

    public MediaStreamTrack track() {
        return track;
    }

    /** A copy; changes take effect through setParameters. */
    public synchronized RtpParameters getParameters() {
        RtpParameters copy = new RtpParameters();
        for (RtpParameters.Encoding e : parameters.encodings) {
            copy.encodings.add(e.copy());
        }
        return copy;
    }

    /** Fails when the encodings differ in number from the sender's. */
    public synchronized boolean setParameters(RtpParameters newParameters) {
        if (newParameters.encodings.size() != parameters.encodings.size()) {
            return false;
        }
        parameters.encodings.clear();
        for (RtpParameters.Encoding e : newParameters.encodings) {
            parameters.encodings.add(e.copy());
        }
        return true;
    }
}
