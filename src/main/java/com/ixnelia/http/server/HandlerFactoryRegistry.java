/*
 * Maps method-and-path Router keys to handler factories and picks one for each request.
 * registerHandler returns the registry so registrations chain. Lookups fall back to the default
 * factory given to the public constructor.
 */
package com.ixnelia.http.server;

import com.ixnelia.http.server.router.Router;
import com.ixnelia.http.server.router.RouterHandler;

import io.netty.handler.codec.http.HttpMethod;

import java.util.HashMap;

public class HandlerFactoryRegistry {
    private final HashMap<Router, RouterHandler.HandlerFactory> handlers = new HashMap<>();
    private RouterHandler.HandlerFactory defaultFactory;

    private HandlerFactoryRegistry() {
    }

    public RouterHandler.HandlerFactory findHandlerFactory(HttpMethod method, String path) {
        // OPTIONS requests always use the PREFLIGHT entry, which gives null if none was
        // registered; they never fall back to the default factory.
        if (HttpMethod.OPTIONS.equals(method)) {
            return handlers.get(Router.PREFLIGHT);
        }

        // Linear scan that compares method and path directly, so matching needs an exact path:
        // "/a/" does not match "/a". With several equal keys, iteration order decides which one
        // wins.
        for (Router router : handlers.keySet()) {
            if (method.equals(router.getMethod()) && path.equals(router.getPath())) {
                return handlers.get(router);
            }
        }
        return defaultFactory;
    }

    /**
     * Builds the Router from the method string and stores the factory under it.
     */
    public HandlerFactoryRegistry registerHandler(String method, String path, RouterHandler.HandlerFactory factory) {
        Router router = new Router(method, path);
        return registerHandler(router, factory);
    }

    public HandlerFactoryRegistry(RouterHandler.HandlerFactory defaultFactory) {
        this.defaultFactory = defaultFactory;
    }

    private HandlerFactoryRegistry registerHandler(Router router, RouterHandler.HandlerFactory factory) {
        handlers.put(router, factory);
        return this;
    }
}
