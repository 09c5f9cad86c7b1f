/*
 * Launches coroutines whose uncaught failures go to a CoroutineExceptionHandler. An ApiException
 * with errorCode "AUTH_FAIL" first triggers AuthFailHandler.handleAuthFailure(), then the error
 * callback runs. safeLaunch takes the callbacks directly and returns the Job. safeLaunchResult
 * sets them on a CallbackHolder and returns nothing.
 */
package cn.velveren.app.utils.binding

import cn.velveren.app.base.network.ApiException
import cn.velveren.app.network.AuthFailHandler
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * 安全的协程启动函数，统一处理异常
 *
 * @param onSuccess 成功回调，参数为协程执行块的返回值
 * @param onError 错误回调，处理异常
 * @param block 协程执行块
 */
fun <T> CoroutineScope.safeLaunch(
    onSuccess: ((T) -> Unit)? = null,
    onError: ((Throwable) -> Unit)? = null,
    block: suspend () -> T
): Job {
    val handler = CoroutineExceptionHandler { _, throwable ->
        // 授权失败时统一处理
        if (throwable is ApiException && throwable.errorCode == "AUTH_FAIL") {
            AuthFailHandler.handleAuthFailure()
        }

        onError?.invoke(throwable)
    }

    return launch(handler) {
        val result = block()
        // onSuccess runs inside the coroutine, so an exception it throws also reaches the handler
        // and onError.
        onSuccess?.invoke(result)
    }
}

/**
 * Without this name, the function would clash on the JVM with the extension above, since both
 * compile to a static safeLaunch taking a scope and three function objects.
 */
@JvmName("safeLaunchIn")
fun <T> safeLaunch(scope: CoroutineScope, onSuccess: ((T) -> Unit)? = null, onError: ((Throwable) -> Unit)? = null,
                   onAwait: suspend () -> T): Job = scope.safeLaunch(onSuccess, onError, onAwait)

/**
 * DSL 风格的 safeLaunch，通过 CallbackHolder 配置回调
 */
fun <T> CoroutineScope.safeLaunchResult(
    config: (CallbackHolder<T>.() -> Unit)? = null,
    block: suspend () -> T
) {
    val holderDsl = CallbackHolder<T>()
    // 应用用户配置
    config?.invoke(holderDsl)

    val handler = CoroutineExceptionHandler { _, throwable ->
        // 授权失败时统一处理
        if (throwable is ApiException && throwable.errorCode == "AUTH_FAIL") {
            AuthFailHandler.handleAuthFailure()
        }
        holderDsl.emitError(throwable)
    }

    launch(handler) {
        val result = block()
        holderDsl.emitSuccess(result)
    }
}
