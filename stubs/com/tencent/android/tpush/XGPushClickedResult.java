package com.tencent.android.tpush;

/** Stand-in for the TPNS push SDK's notification click, which is not served here. */
public class XGPushClickedResult extends XGPushShowedResult {
    public int actionType;

    public int getActionType() {
        return actionType;
    }
}
