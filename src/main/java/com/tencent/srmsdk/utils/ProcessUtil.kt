package com.tencent.srmsdk.utils

import android.app.ActivityManager
import android.content.Context
import android.os.Process

/** Whether this process is the app's main one (named after the package, not ":push" and the like). */
fun Context.isMainProcess(): Boolean {
    val am = getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager ?: return true
    val name = am.runningAppProcesses?.firstOrNull { it.pid == Process.myPid() }?.processName ?: return true
    return name == packageName
}
