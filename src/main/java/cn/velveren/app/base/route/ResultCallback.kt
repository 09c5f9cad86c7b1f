/*
 * Receives a route's final result, with a photo path or an image URI as its data.
 */
package cn.velveren.app.base.route

//路由的响应结果的结算
interface ResultCallback {
    fun callback(result: RouteResult, data: Any? = null)
}
