package com.unicom.xiaowo.account.shield;

/** Stand-in for the Unicom one-tap login SDK's result callback, which is not served here. */
public interface ResultListener {
    void onResult(String result);
}
