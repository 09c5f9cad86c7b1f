package com.tencent.android.tpush;

/** Stand-in for the TPNS push SDK's XGPushShowedResult, which is not served here. */
public class XGPushShowedResult {
    public String title;
    public String content;
    public String customContent;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
