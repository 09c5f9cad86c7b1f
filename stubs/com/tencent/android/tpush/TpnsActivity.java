package com.tencent.android.tpush;

import android.app.Activity;

/** Stand-in for the TPNS push SDK's notification screen, which is not served here. */
public class TpnsActivity extends Activity {
}
