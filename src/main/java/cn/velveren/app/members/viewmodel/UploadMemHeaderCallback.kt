package cn.velveren.app.members.viewmodel

import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import com.tencent.srmsdk.utils.CodeUtil

/** A failed head-picture upload hands its message to the screen's callback. */
class UploadMemHeaderCallback(private val callback: ((String) -> Unit)?) : ErrorListener {
    override fun onNetworkError() {
        callback?.invoke(CodeUtil.getStringFromResource(R.string.network_error))
    }

    override fun onError(code: String, msg: String) {
        callback?.invoke(msg)
    }
}
