/*
 * Stores the Application passed to init for the library's internal use; reading it before init
 * throws UninitializedPropertyAccessException.
 */
package com.tencent.srmsdk.ext

import android.app.Application

/**
 * 扩展类，用于给该sdk提供上下文，需要在自己的Application中初始化
 * 初始化代码：KExt.init(this)
 */
class KExt {
    companion object {
        internal lateinit var application: Application
        fun init(app: Application) {
            application = app
        }
    }

}
