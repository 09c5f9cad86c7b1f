/*
 * Wraps push-service registration as a suspending call. register turns debug off, sets the access
 * id and key from AppConfig, starts registration and then suspends. PushRegisterCallback ends the
 * wait: success resumes with the token text, and failure resumes with a RuntimeException that
 * carries the error code and message.
 */
package cn.velveren.app.utils

import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.config.AppConfig

import com.tencent.android.tpush.XGIOperateCallback
import com.tencent.android.tpush.XGPushConfig
import com.tencent.android.tpush.XGPushManager
import com.tencent.srmsdk.logutil.LogUtil

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object PushRegistrar {
    /**
     * No invokeOnCancellation handler is set, so cancelling the caller does not stop the
     * registration request.
     */
    suspend fun register(): String = suspendCancellableCoroutine { cont ->
        // 基础配置
        XGPushConfig.enableDebug(BaseApplication.getInstance(), false)
        XGPushConfig.setAccessId(BaseApplication.getInstance(), AppConfig.getPushAccessId())
        XGPushConfig.setAccessKey(BaseApplication.getInstance(), AppConfig.getPushAccessKey())

        // 注册推送服务
        XGPushManager.registerPush(BaseApplication.getInstance(), PushRegisterCallback(cont))
    }

    class PushRegisterCallback(private val cont: CancellableContinuation<String>) : XGIOperateCallback {

        override fun onSuccess(data: Any?, flag: Int) {
            val pushToken = data!!.toString()
            cont.resume(pushToken)
            LogUtil.d("tpns 注册成功，设备token为： $data")
        }

        override fun onFail(data: Any?, code: Int, msg: String?) {
            LogUtil.e("tpns 注册失败，错误码： $code 错误信息：$msg")
            // The caller's register call throws this exception at its suspension point.
            cont.resumeWithException(RuntimeException("tpns 注册失败，错误码： $code 错误信息：$msg"))
        }
    }
}
