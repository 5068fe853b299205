/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM.
 * RemotePeer is the host's part of it: the far (PC's) end of the stand-in's newest peer
 * connection, for the start command and tests to play the PC's engine. It is not called by the app.
 */
package org.webrtc;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RemotePeer {
    private static volatile RemotePeer latest;

    private final PeerConnection peerConnection;
    private final List<String> received = new CopyOnWriteArrayList<>();

    RemotePeer(PeerConnection peerConnection) {
        this.peerConnection = peerConnection;
        latest = this;
    }

    /** The far end of the peer connection created last, or null before any. */
    public static RemotePeer latest() {
        return latest;
    }

    /** Sends text on the PC's side of the data channel; it arrives on the phone's open channels. */
    public void sendText(String text) {
        peerConnection.remoteSend(text.getBytes(StandardCharsets.UTF_8));
    }

    /** The texts the phone sent over the data channel, in order. */
    public List<String> receivedTexts() {
        return new ArrayList<>(received);
    }

    /** The ICE servers the phone's peer connection was configured with. */
    public List<PeerConnection.IceServer> phoneIceServers() {
        return peerConnection.config.iceServers;
    }

    /** The PC goes away: the phone's ICE connection becomes DISCONNECTED. */
    public void disconnect() {
        peerConnection.remoteDisconnect();
    }

    void receive(byte[] bytes, boolean binary) {
        if (!binary) {
            received.add(new String(bytes, StandardCharsets.UTF_8));
        }
    }
}
