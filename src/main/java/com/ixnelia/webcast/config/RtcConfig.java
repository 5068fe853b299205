/*
 * Carries the cast settings as a plain mutable bean: each value is stored by its setter and
 * returned unchanged by its getter, with no range checks. Until set, the int fields stay 0 and the
 * context and server list stay null. The nested NatServer describes one entry of that server list.
 */
package com.ixnelia.webcast.config;

import android.content.Context;

import java.util.List;

/**
 * What WebrtcClient needs to cast: the context, the ICE (TURN/STUN) servers, the capture size and
 * frame rate, the video bitrate in kbps and the screen density for the capture.
 */
public class RtcConfig {
    private Context context;
    /**
     * Kept as given: the getter returns the very list object the setter received, so later changes
     * the caller makes to that list show through this config.
     */
    private List<NatServer> natServerList;
    private int videoWidth;
    private int videoHeight;
    private int fps;
    private int videoBitrate;
    private int densityDpi;

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public List<NatServer> getNatServerList() {
        return natServerList;
    }

    public void setNatServerList(List<NatServer> natServerList) {
        this.natServerList = natServerList;
    }

    public int getVideoWidth() {
        return videoWidth;
    }

    public void setVideoWidth(int videoWidth) {
        this.videoWidth = videoWidth;
    }

    public int getVideoHeight() {
        return videoHeight;
    }

    public void setVideoHeight(int videoHeight) {
        this.videoHeight = videoHeight;
    }

    public int getFps() {
        return fps;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    /** In kbps. */
    public int getVideoBitrate() {
        return videoBitrate;
    }

    public void setVideoBitrate(int videoBitrate) {
        this.videoBitrate = videoBitrate;
    }

    public int getDensityDpi() {
        return densityDpi;
    }

    public void setDensityDpi(int densityDpi) {
        this.densityDpi = densityDpi;
    }

    /** One ICE server: a "turn:" or "stun:" url, with credentials for TURN. */
    public static class NatServer {
        /**
         * NatServer cannot change after construction: all three fields are final and only the
         * constructors set them.
         */
        private final String url;
        private final String username;
        private final String password;

        /**
         * For a server that needs no credentials, such as a STUN url: username and password stay
         * null.
         */
        public NatServer(String url) {
            this(url, null, null);
        }

        public NatServer(String url, String username, String password) {
            this.url = url;
            this.username = username;
            this.password = password;
        }

        public String getUrl() {
            return url;
        }

        public String getUsername() {
            return username;
        }

        public String getPassword() {
            return password;
        }
    }
}
