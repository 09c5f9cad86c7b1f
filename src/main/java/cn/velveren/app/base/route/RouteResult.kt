/*
 * Outcomes a route can report: success, or the reason it failed.
 */
package cn.velveren.app.base.route

/**
 * 路由响应结果
 */
enum class RouteResult {
    SUCCESS, URI_ERROR, FORBIDDEN, NOT_FOUND_TARGET, OTHER_ERROR
}
