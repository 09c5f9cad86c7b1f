package com.tencent.mtt.hippy.common;

/** Stand-in for an error thrown in a Hippy page's script (the Hippy SDK is not served). */
public class HippyJsException extends RuntimeException {
    public HippyJsException(String message) {
        super(message);
    }
}
