/*
 * Holds one download's fields. DownloadManager reads and writes them directly within the package,
 * and the public setters fill the optional columns before enqueue.
 */
package com.mivilor.main.core.downloadmanager;

/** One download: its source, where it goes, and its state (status_idle, status_start, status_complete, status_error). */
public class DownloadRequest {
    /**
     * -1 means not yet stored; DownloadManager.save inserts such a request and replaces this with
     * the row id.
     */
    long id = -1;
    String srcUrl;
    String destPath;
    String uuid;
    String extraValue;
    String title;
    String timeStamp;
    /**
     * Stays status_idle until enqueue saves the request.
     */
    String downloadStatus = "status_idle";

    public DownloadRequest(String srcUrl, String destPath) {
        this.srcUrl = srcUrl;
        this.destPath = destPath;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getSrcUrl() {
        return srcUrl;
    }

    public String getDestPath() {
        return destPath;
    }

    public String getDownloadStatus() {
        return downloadStatus;
    }
}
