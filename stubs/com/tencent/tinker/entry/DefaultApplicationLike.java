package com.tencent.tinker.entry;

import android.app.Application;
import android.content.Intent;

/**
 * Stand-in for Tinker's DefaultApplicationLike (not served here), the base of Bugly's TinkerApplicationLike: it keeps
 * the application it was made for. No patch is ever loaded.
 */
public class DefaultApplicationLike extends ApplicationLike {
    private final Application application;

    public DefaultApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                                  long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }
}
