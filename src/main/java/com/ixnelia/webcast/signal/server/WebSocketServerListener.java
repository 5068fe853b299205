package com.ixnelia.webcast.signal.server;

import org.java_websocket.WebSocket;

/**
 * Events of {@link WebSocketSignalServer}, delivered on the server's own thread.
 */
public interface WebSocketServerListener {

    /** A text message from a connected peer; content holds the text as it came. */
    void onReceiveMessage(WebSocket conn, SignalMessage message);

    /** A connection closed; code is the WebSocket close code, the descriptor is the path it opened. */
    void onRemoteClose(int code, String resourceDescriptor, boolean remote);

    /** The server or one of its connections failed. */
    void onSignalError();

    /** The server is listening; its port is known. */
    void onSignalReady();

    /** A peer connected at the given path (for the PC: "/starryshare"). */
    void onRemoteOpen(String resourceDescriptor);
}
