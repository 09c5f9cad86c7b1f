/*
 * Sealed page states rendered by bindLoadingState. Each instance carries its own mutable params
 * map, and ErrorAuth is an Error fixed to AUTH_FAIL.
 */
package cn.velveren.app.utils.binding

/**
 * @description: 全局页面状态
 */
sealed class PageState {

    val params: MutableMap<String, Any> = mutableMapOf()

    class Loading : PageState()

    open class Error(val code: String, val message: String?) : PageState()

    class Empty(desc: String? = "") : PageState()

    class NoNetWork : PageState()

    class Content : PageState()

    class ErrorAuth : Error("AUTH_FAIL", "AUTH_FAIL")
}
