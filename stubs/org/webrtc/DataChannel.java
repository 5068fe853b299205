/*
 * Stand-in for the WebRTC native media engine (org.webrtc), which cannot load on this JVM: only
 * the members the app calls. See PeerConnection.java for how the stand-in engine behaves.
 */
package org.webrtc;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * A data channel of a stand-in peer connection. It opens when ICE connects; what it sends goes
 * to the remote end (RemotePeer), and what the remote end sends arrives through onMessage.
 */
public class DataChannel {
    public static class Init {
        public boolean negotiated = false;
        public int id = -1;
    }

    public static class Buffer {
        public final ByteBuffer data;
        public final boolean binary;

        public Buffer(ByteBuffer data, boolean binary) {
            this.data = data;
            this.binary = binary;
        }
    }

    public interface Observer {
        void onBufferedAmountChange(long previousAmount);

        void onStateChange();

        void onMessage(Buffer buffer);
    }

    public enum State { CONNECTING, OPEN, CLOSING, CLOSED }

    private final String label;
    private final int id;
    private final PeerConnection peerConnection;
    private final List<Observer> observers = new ArrayList<>();
    private volatile State state = State.CONNECTING;

    DataChannel(String label, int id, PeerConnection peerConnection) {
        this.label = label;
        this.id = id;
        this.peerConnection = peerConnection;
    }

    public String label() {
        return label;
    }

    public int id() {
        return id;
    }

    public State state() {
        return state;
    }

    public synchronized void registerObserver(Observer observer) {
        observers.add(observer);
    }

    /** Sends to the remote end; false unless the channel is open. */
    public boolean send(Buffer buffer) {
        if (state != State.OPEN) {
            return false;
        }
        ByteBuffer data = buffer.data.duplicate();
        byte[] bytes = new byte[data.remaining()];
        data.get(bytes);
        peerConnection.sendToRemote(bytes, buffer.binary);
        return true;
    }

    public void dispose() {
        setState(State.CLOSED);
        synchronized (this) {
            observers.clear();
        }
        peerConnection.removeDataChannel(this);
    }

    void setState(State newState) {
        if (state == newState) {
            return;
        }
        state = newState;
        for (Observer o : observers()) {
            o.onStateChange();
        }
    }

    void receive(byte[] bytes, boolean binary) {
        if (state != State.OPEN) {
            return;
        }
        for (Observer o : observers()) {
            o.onMessage(new Buffer(ByteBuffer.wrap(bytes), binary));
        }
    }

    private synchronized List<Observer> observers() {
        return new ArrayList<>(observers);
    }
}
