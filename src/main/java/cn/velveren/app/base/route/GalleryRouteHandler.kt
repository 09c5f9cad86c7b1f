/*
 * Handles GalleryRoute requests by adding a GalleryFragment. That fragment opens the image picker
 * and passes the chosen image's URI to the request's callback.
 */
package cn.velveren.app.base.route

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

class GalleryRouteHandler : RouteHandler() {

    override fun canHandle(request: RouteRequest): Boolean {
        return (request.routeUri is GalleryRoute)
    }

    override fun route(request: RouteRequest) {
        val context: Any = request.context
        val fragmentManager: FragmentManager? = when (context) {
            is FragmentActivity -> {
                context.supportFragmentManager
            }
            is Fragment -> {
                context.fragmentManager
            }
            else -> null
        }
        // A fragment already held under the same tag is removed in this same transaction, so at
        // most one picker fragment stays attached. With no fragment manager nothing happens and no
        // result is reported.
        val transaction = fragmentManager?.beginTransaction()
        //替换页面，此组件为全局业务，应该只存在一个，防止重复添加组件
        (fragmentManager?.findFragmentByTag(FRAGMENT_TAG))?.let {
            transaction?.remove(it)
        }
        transaction?.add(GalleryFragment(request.callback), FRAGMENT_TAG)
            ?.commitAllowingStateLoss()
    }

    companion object {
        private const val FRAGMENT_TAG = "gallery_tag"
    }
}
