package cn.velveren.app.base.route

class UriValidationInterceptor : RouteInterceptor {

    private val pattern = Regex("^(\\w+):[/]{0,2}([^/:]+)(:\\d*)?([^#]*)")

    override fun intercept(request: RouteRequest, callback: RouteCallback) {
        if (pattern.containsMatchIn(request.routeUri.uri)) {
            callback.onUnhandled(request)
        } else {
            callback.onResult(request, RouteResult.URI_ERROR)
        }
    }
}
