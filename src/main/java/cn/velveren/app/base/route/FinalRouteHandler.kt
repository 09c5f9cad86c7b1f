/*
 * Catch-all handler that accepts every request and passes the whole URI to the system as an Intent
 * with no action. It reports SUCCESS if some activity resolves the Intent, NOT_FOUND_TARGET if
 * none does, and OTHER_ERROR if parsing or starting throws.
 */
package cn.velveren.app.base.route

import android.content.Intent
import android.net.Uri
import com.tencent.srmsdk.logutil.LogUtil

class FinalRouteHandler : RouteHandler() {
    override fun canHandle(request: RouteRequest): Boolean {
        return true
    }

    override fun route(request: RouteRequest) {
        //不尝试拆分Uri，整个Uri交给外部系统处理
        try {
            val uri = Uri.parse(request.routeUri.uri)
            val intent = Intent(null, uri)
            if (intent.resolveActivity(request.context.packageManager) != null) {
                request.context.startActivity(intent)
                request.callback.callback(RouteResult.SUCCESS)
            } else {
                request.callback.callback(RouteResult.NOT_FOUND_TARGET)
            }

        } catch (e: Exception) {
            //其他错误
            LogUtil.e("FinalHandler", e)
            request.callback.callback(RouteResult.OTHER_ERROR)
        }
    }
}
