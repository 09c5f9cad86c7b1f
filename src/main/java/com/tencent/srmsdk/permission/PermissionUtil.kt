/*
 * Holds the Application passed to init, which must be called before any internal code reads it, or
 * the lateinit access throws.
 */
package com.tencent.srmsdk.permission

import android.app.Application

class PermissionUtil {
    companion object {
        internal lateinit var application: Application
        fun init(app: Application) {
            application = app
        }
    }
}
