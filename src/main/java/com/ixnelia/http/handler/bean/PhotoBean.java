/*
 * MediaBean for photos that adds pixel width and height.
 */
package com.ixnelia.http.handler.bean;

public class PhotoBean extends MediaBean {

    public int width;
    public int height;

}
