/*
 * Public-field record for a document whose constant tag is 1 in every instance.
 */
package com.ixnelia.http.handler.bean;

public class DocumentBean {
    public final int tag = 1;
    public long documentId;
    public int type;
    public String fileName;
    public String path;
    public long size;
    public long modifyAt;
}
