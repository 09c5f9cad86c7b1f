package com.tencent.android.tpush;

/** Stand-in for the TPNS push SDK's registration result, which is not served here. */
public class XGPushRegisterResult {
    public String token;

    public String getToken() {
        return token;
    }

    public String toJson() {
        return "{\"token\":" + (token == null ? "null" : "\"" + token + "\"") + "}";
    }
}
