package com.tencent.android.tpush;

/** Stand-in for the TPNS push SDK's operation callback, which is not served here. */
public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
