/*
 * Stores the log file path and Application in process-wide statics, then initialises LogUtil, so
 * one construction enables file logging.
 */
package com.tencent.srmsdk.logutil

import android.app.Application

class LoggerManager(context: Application, errorFile: String) {

    companion object {
        lateinit var errorFile: String
            private set
        lateinit var application: Application
            private set
    }

    init {
        application = context
        LoggerManager.errorFile = errorFile
        LogUtil.init(application)
    }

}
