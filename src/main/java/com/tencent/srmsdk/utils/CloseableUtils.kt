/*
 * Closes a Closeable that may be null, logging any Exception from close instead of throwing it.
 */
package com.tencent.srmsdk.utils

import android.util.Log
import java.io.Closeable

fun Closeable?.safeClose() {
    if (this != null) {
        try {
            this.close()
        } catch (e: Exception) {
            Log.e("Closeable", "$e")
        }
    }
}
