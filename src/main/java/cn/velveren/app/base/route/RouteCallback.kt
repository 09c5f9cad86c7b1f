/*
 * Lets a step either pass a request on with onUnhandled or end it with a result.
 */
package cn.velveren.app.base.route

interface RouteCallback {
    fun onUnhandled(request: RouteRequest)
    fun onResult(request: RouteRequest, result: RouteResult)
}
