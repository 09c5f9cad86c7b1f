/*
 * Opens the dialer for TelUri requests and reports the outcome through the request's callback.
 */
package cn.velveren.app.base.route

import android.content.Intent
import android.net.Uri
import com.tencent.srmsdk.logutil.LogUtil

class TelRouteHandler : RouteHandler() {
	override fun canHandle(request: RouteRequest): Boolean {
		return request.routeUri is TelUri
	}

	override fun route(request: RouteRequest) {
		try {
			val intent = Intent(Intent.ACTION_DIAL, Uri.parse(request.routeUri.uri))
			// NEW_TASK lets startActivity work when the context is not an activity.
			intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
			// When no app can dial, the callback gets NOT_FOUND_TARGET instead of the app
			// crashing.
			if (intent.resolveActivity(request.context.packageManager) != null) {
				request.context.startActivity(intent)
				request.callback.callback(RouteResult.SUCCESS)
			} else {
				request.callback.callback(RouteResult.NOT_FOUND_TARGET)
			}
		} catch (e: Exception) {
			LogUtil.e("TelRouteHandler", e)
			request.callback.callback(RouteResult.OTHER_ERROR)
		}
	}
}
