/*
 * Base media record with constant tag 2, extended by PhotoBean, VideoBean and AudioBean.
 */
package com.ixnelia.http.handler.bean;

public class MediaBean {
    public final int tag = 2;
    public long mediaId;
    public int type;
    public String fileName;
    public String path;
    public long size;
    public long modifyAt;
}
