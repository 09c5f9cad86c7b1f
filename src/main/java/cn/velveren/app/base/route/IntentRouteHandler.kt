/*
 * Starts the activity named by an ActivityRoute. It copies the request's extras and flags onto an
 * explicit Intent and reports the outcome to the request's callback.
 */
package cn.velveren.app.base.route

import android.app.Activity
import android.content.Intent

class IntentRouteHandler : RouteHandler() {

    override fun canHandle(request: RouteRequest): Boolean {
        return (request.routeUri is ActivityRoute)
    }

    override fun route(request: RouteRequest) {
        val uri = request.routeUri
        //根据路由地址构建Intent
        val intent = Intent(request.context, (uri as ActivityRoute).activityClass)
        if (intent.resolveActivity(request.context.packageManager) == null) {
            //无法找到此Uri对应页面
            request.callback.callback(RouteResult.NOT_FOUND_TARGET)
            return
        }

        //执行路由行为
        request.params?.let { intent.putExtras(it) }
        request.flags?.let { intent.flags = it }
        // The transition is applied only from an Activity and only when exactly two ids are given:
        // the enter animation first, then the exit animation.
        request.pendingTransition?.takeIf {
            request.context is Activity && it.size == 2
        }?.let {
            (request.context as Activity).overridePendingTransition(it.first(), it.last())
        }
        // With a request code the caller must be an Activity, or the route ends as OTHER_ERROR.
        // When it is started for a result, no result is reported here.
        request.requestCode?.let {
            (request.context as? Activity)?.startActivityForResult(intent, it)
                ?: request.callback.callback(RouteResult.OTHER_ERROR)
            return
        }

        request.context.startActivity(intent)
        request.callback.callback(RouteResult.SUCCESS)
    }
}
