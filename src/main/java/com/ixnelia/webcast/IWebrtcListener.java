/*
 * Callback contract for RTC connection state; the default onError only logs the code, message and
 * remote flag.
 */
package com.ixnelia.webcast;

import logging.Logger;

public interface IWebrtcListener {
    void onRtcConnected();
    void onRtcDisconnected();

    default void onError(int errorCode, String errorMessage, boolean sdpFromRemote) {
        Logger.i("onError,code : %d,message : %s,remote : %s", errorCode, errorMessage, sdpFromRemote);
    }
}
