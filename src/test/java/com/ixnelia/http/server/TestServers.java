package com.ixnelia.http.server;

import android.content.Context;

import app.download.CorsOptionsHandler;
import app.download.FileDownloadHandler;
import app.download.StaticFileHandler;
import app.download.ThumbnailHandler;
import app.download.UploadHandler;
import app.download.UploadHandler2;
import app.download.UploadListener;
import app.download.UploadListener2;

import download.InfoHandler;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.server.WebSocketServer;

/** The HTTP server as ConnectionManager.init builds it, opened on loopback. */
public final class TestServers {
    private TestServers() {
    }

    public static HandlerFactoryRegistry registry(Context context, File uploadDir, UploadListener2 uploadListener,
                                                  UploadListener preUploadListener) {
        return new HandlerFactoryRegistry(new StaticFileHandler.Factory(context))
                .registerHandler("OPTIONS", "*", new CorsOptionsHandler.CorsOptionsHandlerFactory())
                .registerHandler("GET", "/info", new InfoHandler.Factory(context))
                .registerHandler("GET", "/thumb", new ThumbnailHandler.Factory(context))
                .registerHandler("POST", "/download", new FileDownloadHandler.Factory())
                .registerHandler("POST", "/upload", new UploadHandler2.Factory(uploadDir, uploadListener))
                .registerHandler("GET", "/preUpload", new UploadHandler.UploadHandlerFactory(preUploadListener));
    }

    /** Opens the server and waits for its port; 0 when it did not open. */
    public static int open(HttpServer server) throws InterruptedException {
        CountDownLatch opened = new CountDownLatch(1);
        server.open(new ChannelListener() {
            @Override
            public void onOpen(String url, int port) {
                opened.countDown();
            }

            @Override
            public void onClose() {
                opened.countDown();
            }
        });
        opened.await(10, TimeUnit.SECONDS);
        return server.getHttpPort();
    }

    public static HttpServer openServer(Context context, File uploadDir, UploadListener2 uploadListener,
                                        UploadListener preUploadListener, WebSocketServer gate) throws InterruptedException {
        HttpServer server = new HttpServer(registry(context, uploadDir, uploadListener, preUploadListener), gate);
        open(server);
        return server;
    }
}
