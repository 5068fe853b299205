/*
 * Builds the HTTP server's route table and opens the server for tests. registry binds each method
 * and path to a handler factory on a HandlerFactoryRegistry constructed with a StaticFileHandler
 * factory. open starts a server and blocks until its channel listener reports either an open or a
 * close. openServer chains the two with the given WebSocketServer and drops the value open
 * returns, so callers read the port from the returned server.
 */
package com.ixnelia.http.server;

import android.content.Context;

import app.download.CorsOptionsHandler;
import app.download.FileDownloadHandler;
import app.download.StaticFileHandler;
import app.download.ThumbnailHandler;
import app.download.PreUploadHandler;
import app.download.FileUploadHandler;
import app.download.PreUploadListener;
import app.download.FileUploadListener;

import download.InfoHandler;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.server.WebSocketServer;

/** The HTTP server as ConnectionManager.init builds it, opened on loopback. */
public final class TestServers {
    /**
     * No instances; every member is static.
     */
    private TestServers() {
    }

    public static HandlerFactoryRegistry registry(Context context, File uploadDir, FileUploadListener uploadListener,
                                                  PreUploadListener preUploadListener) {
        // registerHandler returns the registry, so all six routes chain onto one expression; the
        // OPTIONS route uses "*" as its path while each other route names one path.
        return new HandlerFactoryRegistry(new StaticFileHandler.Factory(context))
                .registerHandler("OPTIONS", "*", new CorsOptionsHandler.CorsOptionsHandlerFactory())
                .registerHandler("GET", "/info", new InfoHandler.Factory(context))
                .registerHandler("GET", "/thumb", new ThumbnailHandler.Factory(context))
                .registerHandler("POST", "/download", new FileDownloadHandler.Factory())
                .registerHandler("POST", "/upload", new FileUploadHandler.Factory(uploadDir, uploadListener))
                .registerHandler("GET", "/preUpload", new PreUploadHandler.PreUploadHandlerFactory(preUploadListener));
    }

    /** Opens the server and waits for its port; 0 when it did not open. */
    public static int open(HttpServer server) throws InterruptedException {
        // A single count, released by whichever callback comes first.
        CountDownLatch opened = new CountDownLatch(1);
        server.open(new ChannelListener() {
            @Override
            public void onOpen(String url, int port) {
                opened.countDown();
            }

            @Override
            public void onClose() {
                // Counting down on close as well means a close before or instead of an open also
                // ends the wait, rather than running out the full timeout.
                opened.countDown();
            }
        });
        // The result of await is ignored, so after a 10 second timeout the port is still read and
        // returned.
        opened.await(10, TimeUnit.SECONDS);
        return server.getHttpPort();
    }

    public static HttpServer openServer(Context context, File uploadDir, FileUploadListener uploadListener,
                                        PreUploadListener preUploadListener, WebSocketServer gate) throws InterruptedException {
        HttpServer server = new HttpServer(registry(context, uploadDir, uploadListener, preUploadListener), gate);
        open(server);
        return server;
    }
}
