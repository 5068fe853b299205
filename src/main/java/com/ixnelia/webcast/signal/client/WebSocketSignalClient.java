package com.ixnelia.webcast.signal.client;

import android.os.Handler;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

import java.net.URI;
import java.util.Collections;

import logging.Logger;

/**
 * The phone's client of the cloud signalling relay. It joins as {@code userId} (named in the URI's
 * query) and sends each message as {"target": id, "content": text}; the relay hands it to the
 * client of that id as {"sender": userId, "content": text}. Events reach the listener on the
 * given handler.
 */
public class WebSocketSignalClient extends WebSocketClient {
    private final String userId;
    private final Handler handler;
    private volatile boolean closing;
    private WebSocketClientListener listener;

    public WebSocketSignalClient(URI uri, String userId, Handler handler, int connectTimeoutMs) {
        super(uri, new Draft_6455(), Collections.emptyMap(), connectTimeoutMs);
        this.userId = userId;
        this.handler = handler;
    }

    public void setWebSocketClientListener(WebSocketClientListener listener) {
        this.listener = listener;
    }

    /** Sends [content] to the relay client [targetId]. */
    public void sendMsg(String targetId, String content) {
        JSONObject json = new JSONObject();
        try {
            json.put("target", targetId);
            json.put("content", content);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        send(json.toString());
    }

    @Override
    public void close() {
        closing = true;
        super.close();
    }

    @Override
    public void onOpen(ServerHandshake handshake) {
        Logger.i("relay open as " + userId);
        handler.post(() -> {
            if (listener != null) listener.onOpen();
        });
    }

    @Override
    public void onMessage(String message) {
        handler.post(() -> {
            if (listener != null) listener.onMessage(message);
        });
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Logger.i("relay closed " + code + " " + reason + " remote " + remote);
        if (closing) return;
        handler.post(() -> {
            if (listener != null) listener.onClose();
        });
    }

    @Override
    public void onError(Exception ex) {
        Logger.e(ex, "relay error");
    }
}
