/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        private final String key;
        private final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }

        @Override
        public String toString() {
            return key + ": " + value;
        }
    }

    public final List<KeyValuePair> mandatory = new ArrayList<>();
}
