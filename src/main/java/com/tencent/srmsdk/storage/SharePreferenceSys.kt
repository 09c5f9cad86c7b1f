package com.tencent.srmsdk.storage

import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences

/**
 *  委托给以包名加 "_sys" 命名的 SharedPreferences。
 * */
internal object SharePreferenceSys : SharedPreferences by Storage.application.getSharedPreferences(
    Storage.application.packageName+"_sys", MODE_PRIVATE
)
