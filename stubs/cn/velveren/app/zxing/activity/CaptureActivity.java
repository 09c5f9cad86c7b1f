package cn.velveren.app.zxing.activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Stand-in for the barcode scanner screen, which no file of the project holds and which needs a
 * camera: it closes at once with no code read.
 */
public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
