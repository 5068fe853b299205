/*
 * MediaBean for video items that adds a duration and inherits tag 2.
 */
package com.ixnelia.http.handler.bean;

public class VideoBean extends MediaBean {
    public long duration;
}
