package com.tencent.cos.xml.transfer;

/** Stand-in for the Tencent COS (cloud object storage) SDK, which is not served here: an upload's state. */
public interface TransferStateListener {
    void onStateChanged(TransferState state);
}
