package cn.velveren.app.base.route

abstract class RouteUri(val uri: String) {

	override fun toString(): String {
		return "RouteUri(routeUri='$uri')"
	}

	companion object {

		fun fromClass(clazz: Class<*>): RouteUri {
			return ActivityRoute(clazz)
		}

		/**
		 * TelRouteHandler claims the resulting URI.
		 */
		fun fromPhone(phone: String): RouteUri {
			return TelUri(phone)
		}

		/** A plain link: FinalRouteHandler hands it to whatever app resolves it. */
		fun parse(uri: String): RouteUri = object : RouteUri(uri) {}
	}

}
