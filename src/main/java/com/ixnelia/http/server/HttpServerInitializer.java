/*
 * Builds the pipeline for each accepted connection: the HTTP codec, a chunked writer, then an
 * HttpServerHandler that shares the registry. When a WebSocketServer is supplied, a connection is
 * kept only if its remote IP matches the IP of a current WebSocket connection. Otherwise it is
 * closed before any handler is added. With no WebSocketServer, every connection gets the pipeline.
 */
package com.ixnelia.http.server;

import androidx.annotation.NonNull;

import logging.Logger;

import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.channel.socket.SocketChannel;
import io.netty.handler.codec.http.HttpServerCodec;
import io.netty.handler.stream.ChunkedWriteHandler;

import java.net.InetAddress;

import org.java_websocket.server.WebSocketServer;

public class HttpServerInitializer extends ChannelInitializer<SocketChannel> {

    private final HandlerFactoryRegistry handlerFactoryRegistry;
    private final WebSocketServer mWebSocketServer;

    public HttpServerInitializer(HandlerFactoryRegistry handlerFactoryRegistry, WebSocketServer webSocketServer) {
        this.handlerFactoryRegistry = handlerFactoryRegistry;
        mWebSocketServer = webSocketServer;
    }

    @Override
    public void initChannel(@NonNull SocketChannel ch) {
        if (mWebSocketServer != null) {
            // only hosts that already hold a WebSocket connection may use the HTTP server
            final InetAddress remoteIp = ch.remoteAddress().getAddress();
            Logger.debug("initChannel , remoteIp: %s", remoteIp.getHostAddress());
            // With no WebSocket connections anyMatch is false, so every host is refused.
            boolean isAllowed = mWebSocketServer.getConnections().stream().map(webSocket -> {
                return webSocket.getRemoteSocketAddress().getAddress();
            }).anyMatch(ip -> {
                Logger.debug("initChannel , WebSocketServer connect ip : %s", ip.getHostAddress());
                return ip.equals(remoteIp);
            });
            if (!isAllowed) {
                Logger.debug("initChannel , !isAllowed  return !!!");
                ch.close();
                // Returning here leaves the closed channel without the HTTP handlers.
                return;
            }
        }
        ChannelPipeline pipeline = ch.pipeline();
        // Order matters: the codec turns bytes into HttpObjects before the handler sees them. The
        // chunked writer sits between them so that chunked responses written by handlers are
        // streamed through it.
        pipeline.addLast(new HttpServerCodec());
        pipeline.addLast(new ChunkedWriteHandler());
        // A new instance per channel, because the handler keeps per-connection state in its
        // handler field.
        pipeline.addLast(new HttpServerHandler(handlerFactoryRegistry));
    }
}
