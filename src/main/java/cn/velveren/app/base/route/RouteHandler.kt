/*
 * Lets a handler claim a request and run it through the handler's own interceptors before routing
 * it. handle checks canHandle, then walks the interceptors with a fresh iterator. Each interceptor
 * either reports a result, which ends the walk, or calls onUnhandled to pass the request to the
 * next one. When no interceptors remain, FinalCallback calls route.
 */
package cn.velveren.app.base.route

abstract class RouteHandler {

	private val interceptors = mutableListOf<RouteInterceptor>()

	fun addInterceptors(vararg interceptor: RouteInterceptor) {
		interceptors.addAll(interceptor)
	}

	fun handle(request: RouteRequest, callback: RouteCallback) {
		if (canHandle(request)) {
			proceedChain(interceptors.iterator(), request, FinalCallback(callback))
		} else {
			// A request this handler does not claim goes straight back to the caller as unhandled.
			callback.onUnhandled(request)
		}
	}

	// Hands the request to each remaining interceptor in turn; once all have passed it on, the callback's onUnhandled runs.
	private fun proceedChain(iterator: Iterator<RouteInterceptor>, request: RouteRequest, callback: RouteCallback) {
		if (iterator.hasNext()) {
			iterator.next().intercept(request, ChainCallback(callback, iterator))
		} else {
			callback.onUnhandled(request)
		}
	}

	protected abstract fun canHandle(request: RouteRequest): Boolean

	protected abstract fun route(request: RouteRequest)

	/**
	 * Holds the shared iterator, so passing a request on resumes right after the interceptor that
	 * just ran.
	 */
	inner class ChainCallback(
		private val callback: RouteCallback,
		private val iterator: Iterator<RouteInterceptor>
	) : RouteCallback {
		override fun onResult(request: RouteRequest, result: RouteResult) {
			callback.onResult(request, result)
		}

		override fun onUnhandled(request: RouteRequest) {
			proceedChain(iterator, request, callback)
		}
	}

	inner class FinalCallback(private val callback: RouteCallback) : RouteCallback {

		override fun onResult(request: RouteRequest, result: RouteResult) {
			callback.onResult(request, result)
		}

		override fun onUnhandled(request: RouteRequest) {
			route(request)
		}
	}
}
