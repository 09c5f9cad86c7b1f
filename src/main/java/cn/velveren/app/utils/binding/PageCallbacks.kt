package cn.velveren.app.utils.binding

import cn.velveren.app.utils.binding.PageState
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * @description: 请求返回值监听器
 */
class PageCallbacks<T> {

    private var onSuccess: ((T) -> Unit)? = null

    private var onError: ((PageState.Error) -> Unit)? = null

    var requestTag: String? = null

    /**
     * Stores a single handler; setting again replaces the previous one, and passing null removes
     * it.
     */
    fun setOnSuccess(callback: ((T) -> Unit)?) {
        this.onSuccess = callback
    }

    fun setOnError(callback: ((PageState.Error) -> Unit)?) {
        this.onError = callback
    }

    /** The form the callers' blocks use: `onSuccess { }`, `onError { }`. */
    fun onSuccess(callback: (T) -> Unit) = setOnSuccess(callback)

    fun onError(callback: (PageState.Error) -> Unit) = setOnError(callback)

    /**
     * Does nothing when no success handler is set, so a value emitted before registration is
     * dropped.
     */
    fun emitSuccess(data: T) {
        onSuccess?.invoke(data)
    }

    fun emitError(t: PageState.Error) {
        onError?.invoke(t)
    }

    /** The server's message beside a result: shown as a tip when it has text. */
    fun emitMessage(msg: String?) {
        if (!msg.isNullOrEmpty()) TipsToast.showTips(msg)
    }
}
