/*
 * Callback for the server's lifecycle, receiving the URL and bound port on open and a notice on
 * close.
 */
package com.ixnelia.http.server;

public interface ChannelListener {

    void onOpen(String url, int httpPort);

    void onClose();

}
