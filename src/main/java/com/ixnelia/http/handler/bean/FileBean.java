/*
 * File-system entry whose constant tag is 3, with isFolder telling folders from files.
 */
package com.ixnelia.http.handler.bean;

public class FileBean {
    public final int tag = 3;
    public boolean isFolder;
    public String fileName;
    public long modifyAt;
    public long size;
    public String path;
}
