package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/** Stand-in for Crashlytics Answers, which is not served here: analytics are not rebuilt. */
public class Answers extends Kit {
}
