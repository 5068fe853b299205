package com.ixnelia.http.server.router;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpMessage;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;
import io.netty.util.CharsetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * SimpleRouterHandler
 */
public abstract class SimpleRouterHandler implements RouterHandler {
    /**
     * 处理 http 请求的 body
     *
     * @param ctx        ChannelHandlerContext
     * @param httpObject HttpContent
     */
    @Override
    public void handleContent(ChannelHandlerContext ctx, HttpContent httpObject) throws Exception {

    }

    /**
     * http 请求取消
     *
     * @param ctx ChannelHandlerContext
     */
    @Override
    public void handleCancel(ChannelHandlerContext ctx) {

    }

    /**
     * 处理错误
     *
     * @param ctx          ChannelHandlerContext
     * @param responseCode HttpResponseStatus
     */
    @Override
    public void handleError(ChannelHandlerContext ctx, HttpResponseStatus responseCode) {
        // The body is "Failure: " plus the status text and CRLF, e.g. "Failure: 404 Not
        // Found\r\n".
        ByteBuf content = Unpooled.copiedBuffer(
                "Failure: " + responseCode + "\r\n", CharsetUtil.UTF_8);
        HttpMessage response = new DefaultFullHttpResponse(
                HttpVersion.HTTP_1_1, responseCode, content);
        HttpHeaders headers = response.headers();
        headers.set(HttpHeaderNames.CONTENT_TYPE, "text/plain; charset=UTF-8");
        // Taken from the finished buffer, so the length always matches the UTF-8 bytes and a
        // keep-alive client knows where the body ends.
        headers.set(HttpHeaderNames.CONTENT_LENGTH, content.readableBytes());
        // An error reply leaves the connection open for further requests.
        headers.set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);

        ctx.writeAndFlush(response);
    }

    /**
     * 处理异常
     *
     * @param ctx       ChannelHandlerContext
     * @param throwable 异常
     */
    @Override
    public void handleException(ChannelHandlerContext ctx, Throwable throwable) {
        // The exception is only printed here; no response is written, so the client gets a reply
        // only if a subclass sends one.
        throwable.printStackTrace();
    }

    /**
     * Hook with no default behaviour; subclasses may add headers derived from the request.
     */
    public void addGlobalHeader(HttpHeaders headers, HttpRequest request) {
    }

    /**
     * Static, so every handler instance shares the same two lists.
     */
    public static List<String> releaseWhiteList = new ArrayList<>();
    public static List<String> debugWhiteList = new ArrayList<>();

    /**
     * Runs once, when the class is loaded, so the lists hold each entry once and are only read
     * afterwards.
     */
    static {
        releaseWhiteList.add("http://console.example");
        releaseWhiteList.add("http://10.131.248.62");
        debugWhiteList.add("http://127.0.0.1:4173");
        debugWhiteList.add("http://localhost:4173");
        debugWhiteList.add("http://127.0.0.1:5173");
        debugWhiteList.add("http://localhost:5173");
        debugWhiteList.add("http://console.example");
        debugWhiteList.add("http://10.131.248.62");
    }
}
