/*
 * Pairs an HTTP method with a path for use as a lookup key. equals and hashCode both use exactly
 * these two fields, so two Routers built from the same strings find the same hash-map entry, and
 * every OPTIONS request shares the single PREFLIGHT key.
 */
package com.ixnelia.http.server.router;

import io.netty.handler.codec.http.HttpMethod;

import java.util.Objects;

/**
 * A route: an HTTP method and a path.
 */
public class Router {
    /**
     * The route every OPTIONS request is looked up under.
     */
    public static final Router PREFLIGHT = new Router("OPTIONS", "*");

    private final HttpMethod method;
    private final String path;

    public Router(String method, String path) {
        this.method = HttpMethod.valueOf(method);
        this.path = path;
    }

    public HttpMethod getMethod() {
        return method;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Router)) {
            return false;
        }
        Router router = (Router) o;
        // Paths compare exactly, case and trailing slash included, so "/a" and "/a/" are different
        // routes.
        return method.equals(router.method) && path.equals(router.path);
    }

    @Override
    public int hashCode() {
        return Objects.hash(method, path);
    }
}
