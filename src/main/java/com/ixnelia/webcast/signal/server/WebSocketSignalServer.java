package com.ixnelia.webcast.signal.server;

import logging.Logger;

import java.net.InetSocketAddress;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The phone's signalling server: the PC connects to ws://&lt;phone&gt;:&lt;port&gt;/starryshare and
 * exchanges text messages (docs/signal-messages.md). Port 0 lets the system pick one; {@link #getPort()}
 * gives the bound port once {@link WebSocketServerListener#onSignalReady()} has come. The peer is
 * the connection opened last; events reach the listener on the server's thread.
 */
public class WebSocketSignalServer extends WebSocketServer {
    private static final String TAG = "WebSocketSignalServer";
    private final WebSocketServerListener listener;
    private volatile WebSocket peer;
    private volatile boolean hasEverConnected = false;

    public WebSocketSignalServer(int port, WebSocketServerListener listener) {
        super(new InetSocketAddress(port));
        this.listener = listener;
        setReuseAddr(true);
    }

    /** Whether a peer is connected now. */
    public boolean getIsConnected() {
        WebSocket conn = peer;
        return conn != null && conn.isOpen();
    }

    /** Whether any peer has connected since the server was created. */
    public boolean getHasEverConnected() {
        return hasEverConnected;
    }

    /** Sends the text to the connected peer; without one the text is dropped. */
    public void sendMsg(String msg) {
        WebSocket conn = peer;
        if (conn == null) {
            Logger.w("%s sendMsg: no peer connected", TAG);
            return;
        }
        conn.send(msg);
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        Logger.i("%s onOpen %s %s", TAG, handshake.getResourceDescriptor(), conn.getRemoteSocketAddress());
        peer = conn;
        hasEverConnected = true;
        listener.onRemoteOpen(handshake.getResourceDescriptor());
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        Logger.i("%s onClose %s code %s reason %s remote %s", TAG, conn.getResourceDescriptor(), code, reason, remote);
        if (conn == peer) {
            peer = null;
        }
        listener.onRemoteClose(code, conn.getResourceDescriptor(), remote);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        listener.onReceiveMessage(conn, new SignalMessage(message));
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        Logger.e(ex, "%s onError %s", TAG, conn == null ? "server" : conn.getResourceDescriptor());
        listener.onSignalError();
    }

    @Override
    public void onStart() {
        Logger.i("%s listening on port %s", TAG, getPort());
        listener.onSignalReady();
    }
}
