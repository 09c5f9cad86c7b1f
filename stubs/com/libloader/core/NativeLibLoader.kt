// Stand-in for com.libloader's NativeLibLoader, which is not served here: loads a native library
// the plain way, by its name.
package com.libloader.core

import android.content.Context

object NativeLibLoader {
    fun loadLibrary(context: Context, name: String) {
        System.loadLibrary(name)
    }
}
