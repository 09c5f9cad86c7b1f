/*
 * Keeps the application for internal use and initializes PhoneInfoManager with it; init must run
 * before application is read.
 */
package com.tencent.srmsdk.utils

import android.app.Application
import cn.velveren.app.manager.PhoneInfoManager

class Utils {
    companion object {

        fun init(app: Application) {
            Companion.application = app

            PhoneInfoManager.init(app)
        }

        internal lateinit var application: Application

    }
}
