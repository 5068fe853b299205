package com.ixnelia.http.server;

import logging.Logger;

import com.ixnelia.common.kv.StarryKV;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.Channel;
import io.netty.channel.ChannelFuture;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;
import io.netty.handler.logging.LogLevel;
import io.netty.handler.logging.LoggingHandler;

import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.server.WebSocketServer;

/**
 * Netty HTTP server that tries the last bound port first and falls back to a port chosen by the
 * system.
 */
public class HttpServer {

    /**
     * Port 0 lets the OS pick any free port. It is also the value reported while the server is
     * closed.
     */
    public static final int DEF_PORT = 0;
    private static final String TAG = "HttpServer";
    private final HandlerFactoryRegistry handlerFactoryRegistry;
    private AtomicBoolean mIsOpened = new AtomicBoolean(false);
    private int mHttpPort = DEF_PORT;
    private EventLoopGroup bossGroup;
    private EventLoopGroup workerGroup;
    private Channel channel;
    private WebSocketServer mWebSocketServer;

    public HttpServer(HandlerFactoryRegistry handlerFactoryRegistry, WebSocketServer webSocketServer) {
        this.handlerFactoryRegistry = handlerFactoryRegistry;
        mWebSocketServer = webSocketServer;
    }

    /**
     * Retries only once. The retry passes retry=false, so a second failure shuts down the groups,
     * resets the state and reports onClose.
     */
    private void handleBindFailure(EventLoopGroup boss, EventLoopGroup worker, ChannelListener channelListener, boolean retry, Throwable cause) {
        cause.printStackTrace();
        boolean onBindFailure = cause instanceof BindException && retry;
        if (onBindFailure) {
            // the saved port is taken, let the system pick a free one
            open(DEF_PORT, channelListener, false);
        } else {
            shutdownGroups();
            mIsOpened.set(false);
            mHttpPort = DEF_PORT;
            channelListener.onClose();
        }
    }

    /**
     * The event loop groups are created lazily and the retry reuses them. shutdownGroups and close
     * null them, so a later open creates new ones.
     */
    private void open(int port, ChannelListener channelListener, boolean retry) {
        if (bossGroup == null) {
            bossGroup = new NioEventLoopGroup(1);
            workerGroup = new NioEventLoopGroup();
        }
        final EventLoopGroup boss = bossGroup;
        final EventLoopGroup worker = workerGroup;
        ServerBootstrap bootstrap = new ServerBootstrap();
        bootstrap.group(bossGroup, workerGroup)
                .channel(NioServerSocketChannel.class)
                .handler(new LoggingHandler(LogLevel.INFO))
                .childHandler(new HttpServerInitializer(handlerFactoryRegistry, mWebSocketServer));
        // Bind finishes asynchronously. The listener runs on the event loop, after this method has
        // already returned.
        ChannelFuture start = bootstrap.bind(port);
        start.addListener(future -> {
            if (future.isSuccess()) {
                mIsOpened.set(true);
                channel = start.channel();
                InetSocketAddress socketAddress = (InetSocketAddress) channel.localAddress();
                mHttpPort = socketAddress.getPort();
                Logger.info("bind success! httpPort: %d", mHttpPort);
                // Saves the port that was actually bound, so the next open tries the same one.
                StarryKV.INSTANCE.putInt("params", "def-http-port", mHttpPort);
                channelListener.onOpen("http://" + Util.getLocalIpAddress() + ":" + mHttpPort, mHttpPort);
                // Any close of the channel, from close() or from elsewhere, resets the state (unless
                // a later open has bound since), reports onClose and then releases this channel's
                // event loops.
                channel.closeFuture().addListener(closeFuture -> {
                    Logger.info("onClose");
                    if (channel == start.channel()) {
                        mIsOpened.set(false);
                        mHttpPort = DEF_PORT;
                    }
                    channelListener.onClose();
                    boss.shutdownGracefully();
                    worker.shutdownGracefully();
                    if (bossGroup == boss) {
                        bossGroup = null;
                        workerGroup = null;
                    }
                });
            } else {
                Logger.info("bind failed %s", future.cause());
                handleBindFailure(bossGroup, workerGroup, channelListener, retry, future.cause());
            }
        });
    }

    private void shutdownGroups() {
        if (bossGroup != null) {
            bossGroup.shutdownGracefully();
            workerGroup.shutdownGracefully();
            bossGroup = null;
            workerGroup = null;
        }
    }

    /**
     * Only closes the channel and lets go of its event loops, so that an open right after binds
     * on new ones; the cleanup happens in the close-future listener. Before a successful bind this
     * does nothing.
     */
    public void close() {
        Logger.debug("close");
        if (channel != null) {
            channel.close();
            bossGroup = null;
            workerGroup = null;
        }
    }

    public int getHttpPort() {
        return mHttpPort;
    }

    public boolean isOpened() {
        return mIsOpened.get();
    }

    /**
     * Starts from the saved port, which is 0 if none was saved. The outcome arrives through
     * channelListener, not as a return value.
     */
    public void open(ChannelListener channelListener) {
        Logger.debug("open");
        int defHttpPort = StarryKV.INSTANCE.getInt("params", "def-http-port", DEF_PORT);
        open(defHttpPort, channelListener, true);
    }
}
