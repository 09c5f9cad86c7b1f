package com.webank.facelight.api;

/** Stand-in for the face-verify SDK's camera settings (its internals are not served; no camera here): keeps whether high resolution is on. */
public final class VerifyParams {
    private static final VerifyParams INSTANCE = new VerifyParams();
    private boolean highPixel;

    private VerifyParams() {
    }

    public static VerifyParams getInstance() {
        return INSTANCE;
    }

    public void enableHighPixel() {
        highPixel = true;
    }
}
