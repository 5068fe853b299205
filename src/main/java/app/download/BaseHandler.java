package app.download;

import com.ixnelia.http.server.router.SimpleRouterHandler;

import io.netty.handler.codec.http.HttpHeaderNames;
import io.netty.handler.codec.http.HttpHeaders;
import io.netty.handler.codec.http.HttpRequest;

/**
 * Base of the phone's HTTP handlers: the error reply, content and cancel hooks of
 * SimpleRouterHandler, and the CORS headers that let the PC's web page read the replies.
 */
public abstract class BaseHandler extends SimpleRouterHandler {

    /**
     * Echoes the request's Origin when it is one of the allowed origins, so the browser lets the
     * page read the reply; any other origin gets no CORS header.
     */
    @Override
    public void addGlobalHeader(HttpHeaders headers, HttpRequest request) {
        if (request == null) {
            return;
        }
        String origin = request.headers().get(HttpHeaderNames.ORIGIN);
        if (origin != null && (releaseWhiteList.contains(origin) || debugWhiteList.contains(origin))) {
            headers.set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_ORIGIN, origin);
            headers.set(HttpHeaderNames.ACCESS_CONTROL_ALLOW_CREDENTIALS, "true");
            headers.set(HttpHeaderNames.VARY, HttpHeaderNames.ORIGIN);
        }
    }
}
