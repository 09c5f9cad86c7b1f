// Stand-in for LiteAV's TXVodPlayConfig (com.tencent.rtmp), which is not served here.
package com.tencent.rtmp;

public class TXVodPlayConfig {
    private int maxCacheItems;
    private String cacheFolderPath;

    public void setMaxCacheItems(int maxCacheItems) {
        this.maxCacheItems = maxCacheItems;
    }

    public void setCacheFolderPath(String cacheFolderPath) {
        this.cacheFolderPath = cacheFolderPath;
    }
}
