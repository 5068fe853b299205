/*
 * Answers a CORS preflight request with an empty 204 No Content reply that lists the allowed
 * methods and request headers and lets the browser cache the result. The nested factory gives the
 * router a new handler instance on every call, so no handler state is shared between requests.
 */
package app.download;

import com.ixnelia.http.server.router.RouterHandler;

import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.http.DefaultFullHttpResponse;
import io.netty.handler.codec.http.DefaultHttpMessage;
import io.netty.handler.codec.http.HttpContent;
import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaderValues;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;
import io.netty.handler.codec.http.HttpResponseStatus;
import io.netty.handler.codec.http.HttpVersion;

/**
 * Cross-Origin Resource Sharing（跨域资源共享，简称CORS）是一种机制，允许Web页面上的资源（如JavaScript脚本、CSS样式、图片等）跨域请求其他域的资源。该机制通过在HTTP请求中添加Access-Control-Allow-Origin字段指定允许跨域访问的源，从而实现不同域之间的资源共享。
 */
public class CorsOptionsHandler extends BaseHandler {
    @Override
    public void handleContent(ChannelHandlerContext ctx, HttpContent httpContent) throws Exception {
        // Request body chunks get no CORS-specific handling here; they go straight to BaseHandler.
        super.handleContent(ctx, httpContent);
    }

    @Override
    public void handleRequest(ChannelHandlerContext ctx, HttpRequest req) {
        // A full response built without a content buffer, so the 204 reply carries no body.
        DefaultHttpMessage response = new DefaultFullHttpResponse(
                HttpVersion.HTTP_1_1, HttpResponseStatus.NO_CONTENT);

        HttpHeaders headers = response.headers();

        response.headers().set(HttpHeaderNames.CONNECTION, HttpHeaderValues.KEEP_ALIVE);

        // BaseHandler's shared headers are added first, so any of the three headers set below with
        // the same name replaces the shared value.
        addGlobalHeader(headers, req);

        response.headers().set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_METHODS, "POST, GET, OPTIONS");
        response.headers().set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_HEADERS, HttpHeaderNames.CONTENT_TYPE);
        // 86400 seconds is 24 hours.
        response.headers().set(HttpHeaderNames.ACCESS_CONTROL_MAX_AGE, "86400");

        ctx.writeAndFlush(response);
    }

    public static class CorsOptionsHandlerFactory implements RouterHandler.HandlerFactory {
        @Override
        public RouterHandler newHandler() {
            //每次调用都生成一个新的实例，不复用
            return new CorsOptionsHandler();
        }
    }
}
