/*
 * Holds shared storage settings; init must run before MmkvStorage or the preference objects,
 * because they read application and isDebug.
 */
package com.tencent.srmsdk.storage

import android.app.Application

class Storage private constructor() {

    companion object {

        internal lateinit var cacheDirName : String

        internal var isDebug = false

        internal lateinit var application: Application

        fun init(app: Application, cacheDirNameStr: String, isD: Boolean) {
            application = app
            cacheDirName = cacheDirNameStr
            isDebug = isD

            // Runs last so that MMKV's log level sees the isDebug value set above.
            MmkvStorage.init(app)
        }

    }

}
