package com.tencent.scanlib.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the scan library's camera view (not served here; there is no camera on this host): it shows nothing,
 * has no flash and never reports a scan. Codes can still be read from a picture (FileDecodeQueue).
 */
public class ScanCodeView extends FrameLayout {
    public interface ScanCallBack {
        void onScanResult(Bundle result);
    }

    private ScanCallBack callBack;

    public ScanCodeView(Context context) {
        super(context);
    }

    public ScanCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScanCallBack(ScanCallBack callBack) {
        this.callBack = callBack;
    }

    public void onCreate() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        callBack = null;
    }

    public boolean isFlashSupported() {
        return false;
    }

    public boolean isFlashOpened() {
        return false;
    }

    public void openFlash() {
    }

    public void closeFlash() {
    }
}
