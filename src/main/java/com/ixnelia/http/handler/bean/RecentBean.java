/*
 * Groups photo, video, audio and document lists under one date string.
 */
package com.ixnelia.http.handler.bean;

import java.util.List;

public class RecentBean {

    public String date;
    public List<PhotoBean> photos;
    public List<VideoBean> videos;
    public List<AudioBean> audios;
    public List<DocumentBean> documents;
}
