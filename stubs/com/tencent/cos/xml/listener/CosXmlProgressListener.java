package com.tencent.cos.xml.listener;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: an upload's progress. */
public interface CosXmlProgressListener {
    void onProgress(long complete, long target);
}
