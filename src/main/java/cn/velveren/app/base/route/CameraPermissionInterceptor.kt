/*
 * Guards camera routes. For a CameraRoute it asks for the CAMERA permission through the host
 * activity, and lets the request go on only when nothing was denied. Any other route is passed
 * straight on.
 */
package cn.velveren.app.base.route

import android.Manifest
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.R
import com.tencent.srmsdk.permission.handleRequestPermission

class CameraPermissionInterceptor : RouteInterceptor {

    override fun intercept(request: RouteRequest, callback: RouteCallback) {
        if (request.routeUri is CameraRoute) {
            val context: Any = request.context
            // A Fragment that isn't attached to an activity, or any other kind of context, gives
            // null here.
            val activity = when (context) {
                is Fragment -> {
                    context.activity
                }
                is FragmentActivity -> {
                    context
                }
                else -> {
                    null
                }
            }
            // When no activity was found, the safe call yields null and the route ends as
            // FORBIDDEN.
            activity?.handleRequestPermission(
                listOf(Manifest.permission.CAMERA),
                listOf(
                    activity.getString(R.string.permission_camera_tip),
                ),
                PermissionResultCallback(callback, request)
            ) ?: run {
                callback.onResult(request, RouteResult.FORBIDDEN)
            }
        } else {
            callback.onUnhandled(request)
        }
    }

    class PermissionResultCallback(
        private val callback: RouteCallback,
        private val request: RouteRequest
    ) : Function2<List<String>, List<String>, Unit> {
        override fun invoke(granted: List<String>, denied: List<String>) {
            // Any denied permission ends the route as FORBIDDEN. With none denied, onUnhandled
            // lets the next step continue the request.
            if (denied.isNotEmpty()) {
                callback.onResult(request, RouteResult.FORBIDDEN)
            } else {
                callback.onUnhandled(request)
            }
        }
    }
}
