/*
 * Base for native hook managers: connect loads the named native library once and calls the
 * subclass's installHooks, which registers hookers through addHooker. It records success only if
 * every registered hooker reports ready. disconnect unhooks them when the last connect succeeded,
 * then clears both flags. The loaded flag survives disconnect, so a later connect skips loading.
 */
package com.tencent.qapmsdk.iocommon.hook

import com.tencent.qapmsdk.common.logger.Logger
import com.tencent.qapmsdk.common.util.NativeLibUtil

/**
 * 加载native库并管理各个hook的基类
 */
abstract class JniBridge {

    companion object {
        private const val TAG = "QAPM_iocommon_JniBridge"
    }

    private var loaded: Boolean = false

    protected var enabled: Boolean = false
    protected var hookSuccess: Boolean = false

    private val hookers = ArrayList<Hooker>()

    private fun loadNativeLib(libName: String): Boolean {
        if (loaded) return true
        loaded = NativeLibUtil.Loader.loadLibrary(libName)
        return loaded
    }

    protected abstract fun installHooks()

    /**
     * 判断所有hook类是否正常
     * @return true是正常，false否
     */
    private fun allHookersReady(): Boolean {
        var ret = true
        // Returns true while disabled, which is why connect sets enabled before calling this.
        if (!enabled) {
            return ret
        }
        hookers.forEach {
            ret = ret && it.isReady()
        }
        return ret
    }

    private fun unhookAll() {
        if (hookSuccess) {
            hookers.forEach {
                it.unhook()
            }
        }
    }

    protected fun addHooker(hooker: Hooker) {
        hookers.add(hooker)
    }

    /**
     * jni的实现类，交换数据、链接
     * @param libName lib的名字
     *
     * @return true isHook,false noHook
     */
    fun connect(libName: String): Boolean {
        Logger.d(TAG, "connect isHookSuccess:  $hookSuccess")
        // A successful connect is not repeated; installHooks and the readiness check run again
        // only after a failure or disconnect.
        if (hookSuccess) return true
        if (!loadNativeLib(libName)) {
            Logger.e(TAG, "install loadJni failed")
            return false
        }
        installHooks()
        var hookState = false
        try {
            enabled = true
            hookState = allHookersReady() //hook可能不全，需要判断
        } catch (e: Error) {
            Logger.e(TAG, "call jni method error ")
        }
        hookSuccess = hookState
        return hookState
    }

    fun disconnect() {
        unhookAll()
        enabled = false
        hookSuccess = false
    }

}
