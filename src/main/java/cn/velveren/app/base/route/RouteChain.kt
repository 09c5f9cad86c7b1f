/*
 * Runs a request through its handlers in the order they were added. A handler that passes calls
 * onUnhandled, and the next handler is tried. A handler that decides calls onResult, and the chain
 * stops there. When every handler passes, the request's callback gets NOT_FOUND_TARGET.
 */
package cn.velveren.app.base.route

/**
 * 路由校验责任链处理
 */
class RouteChain : RouteHandler() {

    private val handlers = mutableListOf<RouteHandler>()

    fun addHandlers(vararg routeHandler: RouteHandler) {
        handlers.addAll(routeHandler)
    }

    fun execute(request: RouteRequest) {
        handle(request, ChainCompletionCallback())
    }

    override fun route(request: RouteRequest) {
        //如果无法执行当前路由，交给回调函数方处理
        proceedChain(handlers.iterator(), request, ChainFallbackCallback())
    }

    /**
     * The shared iterator holds the position, so each onUnhandled resumes at the following
     * handler. For example, with handlers A, B and C, if B calls onResult then C is never asked.
     */
    private fun proceedChain(
        iterator: Iterator<RouteHandler>,
        request: RouteRequest,
        callback: RouteCallback
    ) {
        if (iterator.hasNext()) {
            iterator.next().handle(request, object : RouteCallback {
                override fun onUnhandled(request: RouteRequest) {
                    proceedChain(iterator, request, callback)
                }

                override fun onResult(request: RouteRequest, result: RouteResult) {
                    callback.onResult(request, result)
                }
            })
        } else {
            callback.onUnhandled(request)
        }
    }

    class ChainCompletionCallback : RouteCallback {
        override fun onUnhandled(request: RouteRequest) {
            request.callback.callback(RouteResult.NOT_FOUND_TARGET)
        }

        override fun onResult(request: RouteRequest, result: RouteResult) {
            request.callback.callback(result)
        }
    }

    class ChainFallbackCallback : RouteCallback {
        override fun onUnhandled(request: RouteRequest) {
            request.callback.callback(RouteResult.NOT_FOUND_TARGET)
        }

        override fun onResult(request: RouteRequest, result: RouteResult) {
            request.callback.callback(result)
        }
    }

    override fun canHandle(request: RouteRequest): Boolean = true
}
