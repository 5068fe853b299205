/*
 * Netty inbound handler that routes HTTP traffic on one connection to RouterHandler instances. On
 * each request head it looks up a factory by method and query-free path, creates a fresh handler
 * and passes the request to it. The content chunks that follow go to that same handler. The
 * handler field is the per-connection state shared by all callbacks, and closes and exceptions are
 * forwarded to whichever handler is current.
 */
package com.ixnelia.http.server;

import androidx.annotation.NonNull;

import logging.Logger;

import com.ixnelia.http.server.router.RouterHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.SimpleChannelInboundHandler;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpMethod;
import io.netty.handler.codec.http.HttpObject;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.QueryStringDecoder;

public class HttpServerHandler extends SimpleChannelInboundHandler<HttpObject> {
    private static final String TAG = "HttpServerHandler";
    private final HandlerFactoryRegistry handlerFactoryRegistry;
    /**
     * Replaced on every new request head, so it always refers to the handler of the latest request
     * on this connection.
     */
    private RouterHandler handler;

    public HttpServerHandler(HandlerFactoryRegistry handlerFactoryRegistry) {
        this.handlerFactoryRegistry = handlerFactoryRegistry;
    }

    @Override
    public void channelInactive(@NonNull ChannelHandlerContext ctx) throws Exception {
        // The event is passed up the pipeline first, then the current handler is told the
        // connection went away.
        super.channelInactive(ctx);
        if (handler != null) {
            handler.handleCancel(ctx);
        }
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) {
        cause.printStackTrace();
        if (handler != null) {
            handler.handleException(ctx, cause);
        }
    }

    @Override
    public void channelRead0(ChannelHandlerContext ctx, HttpObject httpObject) throws Exception {
        // The two checks are not exclusive: an object that is both a request and content, such as
        // a full request, gets handleRequest and then handleContent.
        if (httpObject instanceof HttpRequest) {
            HttpRequest request = (HttpRequest) httpObject;
            HttpMethod method = request.method();
            QueryStringDecoder queryDecoder = new QueryStringDecoder(request.uri());
            // path() drops the query string, for example "/files?dir=a" becomes "/files", so
            // routes match on the path alone.
            String routerPath = queryDecoder.path();
            Logger.verbose("uri: %s", request.uri());
            RouterHandler.HandlerFactory factory = handlerFactoryRegistry.findHandlerFactory(method, routerPath);
            // A new handler per request keeps state from earlier requests on the same connection
            // out of this one.
            handler = factory.newHandler();
            handler.handleRequest(ctx, request);
        }

        if (httpObject instanceof HttpContent) {
            HttpContent httpContent = (HttpContent) httpObject;
            handler.handleContent(ctx, httpContent);
        }

    }
}
