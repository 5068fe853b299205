/*
 * MediaBean for audio items that adds a duration and inherits tag 2.
 */
package com.ixnelia.http.handler.bean;

public class AudioBean extends MediaBean {

    public long duration;

}
