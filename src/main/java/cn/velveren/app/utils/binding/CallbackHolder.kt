/*
 * Holds one success callback and one error callback, each replaced by the next setter call.
 * emitSuccess and emitError forward to the current callback, or do nothing when it is null.
 */
package cn.velveren.app.utils.binding

// 协程执行结果的回调持有者
class CallbackHolder<T> {
    private var onSuccess: ((T) -> Unit)? = null
    private var onError: ((Throwable) -> Unit)? = null

    fun setOnSuccess(callback: ((T) -> Unit)?) {
        onSuccess = callback
    }

    fun setOnError(callback: ((Throwable) -> Unit)?) {
        onError = callback
    }

    fun emitSuccess(value: T) {
        onSuccess?.invoke(value)
    }

    fun emitError(throwable: Throwable) {
        onError?.invoke(throwable)
    }
}
