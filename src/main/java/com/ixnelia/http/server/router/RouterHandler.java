package com.ixnelia.http.server.router;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;

/**
 * RouterHandler
 */
public interface RouterHandler {
    /**
     * 收到 http request
     *
     * @param ctx     ChannelHandlerContext
     * @param message HttpRequest
     */
    void handleRequest(ChannelHandlerContext ctx, HttpRequest message)
            throws Exception;

    /**
     * 处理 http 请求的 body
     *
     * @param ctx     ChannelHandlerContext
     * @param message 请求的 body
     * @throws Exception 异常
     */
    void handleContent(ChannelHandlerContext ctx, HttpContent message)
            throws Exception;

    /**
     * http 请求取消
     *
     * @param ctx ChannelHandlerContext
     */
    void handleCancel(ChannelHandlerContext ctx);

    /**
     * 处理错误
     *
     * @param ctx           ChannelHandlerContext
     * @param responseCode  HttpResponseStatus
     */
    void handleError(ChannelHandlerContext ctx,
                     HttpResponseStatus responseCode);

    /**
     * 处理异常
     *
     * @param ctx       ChannelHandlerContext
     * @param throwable 异常
     */
    void handleException(ChannelHandlerContext ctx, Throwable throwable);

    /**
     * Factory for request handlers. Its contract is to build a new RouterHandler on every call, so
     * state a handler keeps between handleRequest, handleContent and handleCancel belongs to one
     * request and is never shared with another.
     */
    interface HandlerFactory {
        /**
         * 构造一个新的 http 请求处理器
         *
         * @see SimpleRouterHandler
         */
        RouterHandler newHandler();
    }
}
