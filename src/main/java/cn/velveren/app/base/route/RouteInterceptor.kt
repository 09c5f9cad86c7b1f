/*
 * A step that checks a request and then either passes it on or ends it.
 */
package cn.velveren.app.base.route

interface RouteInterceptor {
    fun intercept(request: RouteRequest, callback: RouteCallback)
}
