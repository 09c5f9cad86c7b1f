/*
 * Builds one dispatcher from built-in and caller-supplied interceptors and handlers, and turns the
 * arguments of navigate into a RouteRequest for it. The companion object keeps the router that was
 * built most recently.
 */
package cn.velveren.app.base.route

import android.content.Context
import android.os.Bundle

class Router private constructor(
	interceptors: Array<RouteInterceptor>,
	handlers: Array<RouteHandler>
) {

	private val dispatcher: RouteChain = RouteChain()

	init {
		// Validation is listed first, then the caller's interceptors, and the camera permission
		// check last.
		dispatcher.addInterceptors(
			UriValidationInterceptor(),
			*interceptors,
			CameraPermissionInterceptor()
		)
		// The caller's handlers are listed before the built-in ones, with FinalRouteHandler at the
		// end.
		dispatcher.addHandlers(
			*handlers,
			TelRouteHandler(),
			IntentRouteHandler(),
			CameraRouteHandler(),
			GalleryRouteHandler(),
			FinalRouteHandler()
		)
	}

	fun navigate(
		context: Context,
		uri: RouteUri,
		block: (Bundle.() -> Unit)? = null,
		requestCode: Int? = null,
		flags: Int? = null,
		pendingTransition: Array<Int>? = null,
		settings: Map<String, Any> = mapOf(),
		callback: ResultCallback = object : ResultCallback {
			override fun callback(result: RouteResult, data: Any?) {
			}
		}
	) {
		val map = HashMap<String, Any>()
		// Copied, so the request's setters never write into the caller's map.
		map.putAll(settings)
		val params = if (block != null) {
			Bundle().also { block.invoke(it) }
		} else {
			Bundle.EMPTY
		}
		RouteRequest(context, uri, params, map, callback).also {
			// Non-null arguments overwrite matching settings entries and null ones keep them, e.g.
			// a requestCode of null keeps a request code already given in settings.
			it.requestCode = requestCode
			it.flags = flags
			it.pendingTransition = pendingTransition
		}.let(dispatcher::execute)
	}

	companion object {
		var instance: Router = Builder().build()
			@JvmName("instance") get

		fun getInstance(): Router = instance
	}

	class Builder {
		private var interceptors = arrayOf<RouteInterceptor>()
		private var handlers = arrayOf<RouteHandler>()

		fun withHandlers(vararg routeHandler: RouteHandler): Builder {
			this.handlers = routeHandler as Array<RouteHandler>
			return this
		}

		fun build(): Router {
			val router = Router(interceptors, handlers)
			// Each build replaces the shared instance that getInstance returns.
			instance = router
			return router
		}
	}

}
