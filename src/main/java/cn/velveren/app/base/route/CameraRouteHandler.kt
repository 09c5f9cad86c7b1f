/*
 * Handles CameraRoute requests by adding a CameraFragment to the caller's fragment manager. That
 * fragment opens the camera and reports the photo path to the request's callback.
 */
package cn.velveren.app.base.route

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class CameraRouteHandler : RouteHandler() {
    override fun canHandle(request: RouteRequest): Boolean {
        val uri = request.routeUri
        return uri is CameraRoute
    }

    override fun route(request: RouteRequest) {
        val context: Any = request.context
        // An activity uses its support manager and a fragment uses its own manager. Any other
        // context leaves this null, so nothing is added and no result is reported.
        val fragmentManager: FragmentManager? = when (context) {
            is FragmentActivity -> {
                context.supportFragmentManager
            }
            is Fragment -> {
                context.fragmentManager
            }
            else -> null
        }
        val transaction = fragmentManager?.beginTransaction()
        //替换页面，此组件为全局业务，应该只存在一个，防止重复添加组件
        (fragmentManager?.findFragmentByTag(FRAGMENT_TAG))?.let {
            transaction?.remove(it)
        }
        transaction?.add(CameraFragment(request.callback), FRAGMENT_TAG)
            ?.commitAllowingStateLoss()
    }

    companion object {
        //标识TAG
        private const val FRAGMENT_TAG = "camera_tag"
    }
}
