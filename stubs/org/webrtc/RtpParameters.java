/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class RtpParameters {
    public static class Encoding {
        public Integer maxBitrateBps;
        public Integer minBitrateBps;

        Encoding copy() {
            Encoding e = new Encoding();
            e.maxBitrateBps = maxBitrateBps;
            e.minBitrateBps = minBitrateBps;
            return e;
        }
    }

    public final List<Encoding> encodings = new ArrayList<>();
}
