package com.ixnelia.webcast.signal.client;

/** The relay connection's events, delivered on the handler's thread. */
public interface WebSocketClientListener {
    void onOpen();

    /** The relay closed the connection or it broke; not told for a close the app asked for. */
    void onClose();

    /** A frame from the relay: {"sender": id, "content": text}. */
    void onMessage(String message);
}
