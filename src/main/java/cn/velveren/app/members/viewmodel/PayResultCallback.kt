/*
 * Forwards network and server error messages to an optional string callback.
 */
package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srmsdk.utils.CodeUtil

/**
 * Description: 错误回调处理
 */
class PayResultCallback(private val callback: ((msg: String) -> Unit)?) : ErrorListener {
    override fun onNetworkError() {
        // Network failures carry no text, so a resource string is sent.
        callback?.invoke(CodeUtil.getStringFromResource(R.string.network_error))
    }

    override fun onError(code: String, msg: String) {
        // The error code is dropped; only msg is passed on.
        callback?.invoke(msg)
    }

}
