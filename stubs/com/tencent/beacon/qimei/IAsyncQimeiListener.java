package com.tencent.beacon.qimei;

/** Stand-in for the Beacon SDK's device id callback, which is not served here. */
public interface IAsyncQimeiListener {
    void onQimeiDispatch(Qimei qimei);
}
