package cn.velveren.app.utils

import cn.velveren.app.base.route.RouteHandler
import cn.velveren.app.base.route.RouteRequest
import cn.velveren.app.base.route.RouteResult
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router
import cn.velveren.app.webview.WebViewActivity

class HttpUrlRouteHandler : RouteHandler() {

    override fun canHandle(request: RouteRequest): Boolean {
        return "^(http|https)://.*".toRegex().matches(request.routeUri.uri)
    }

    override fun route(request: RouteRequest) {
        Router.getInstance().navigate(
            request.context,
            RouteUri.fromClass(WebViewActivity::class.java),
            { putString("init_url", request.routeUri.uri) })
        // Success is reported without checking what navigate did.
        request.callback.callback(RouteResult.SUCCESS)
    }

}
