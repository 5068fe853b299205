package com.ixnelia.http.handler.bean;

import java.util.List;

/**
 * Pairs one file name with a list of path strings for a download.
 */
public class DownloadInfo {

    public String fileName;
    public List<String> paths;

}
