/*
 * Initializes MMKV in an external private directory, loads its native library through
 * NativeLibLoader, and wraps the default instance as IMMKV. Reading mmkv before init throws.
 */
package com.tencent.srmsdk.storage

import android.app.Application

import com.libloader.core.NativeLibLoader
import com.tencent.mmkv.MMKV
import com.tencent.mmkv.MMKVLogLevel

/**
 *  MMKV 的数据目录位于外部私有目录下的 mmkv 文件夹。
 * */
internal object MmkvStorage {

    lateinit var mmkv: IMMKV
        @JvmName("mmkv") get

    fun getMmkv(): IMMKV = mmkv

    fun init(app: Application) {

        MMKV.initialize(
            getExternalPrivateFile("mmkv")?.absolutePath,
        )
        { NativeLibLoader.loadLibrary(app, it) }

        MMKV.setLogLevel(if (Storage.isDebug) MMKVLogLevel.LevelDebug else MMKVLogLevel.LevelError)

        mmkv = MMKVImpl(MMKV.defaultMMKV())
    }

}
