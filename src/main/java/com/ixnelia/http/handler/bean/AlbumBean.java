/*
 * Public-field data holder describing one album together with its list of PhotoBean entries.
 */
package com.ixnelia.http.handler.bean;

import java.util.List;

public class AlbumBean {

    public long albumId;
    public String albumCover;
    public String albumName;
    public int photoCount;
    public List<PhotoBean> photoList;

}
