/*
 * Forwards the app's permission requests to handleRequestPermission.
 */
package cn.velveren.app.base.permission

import androidx.fragment.app.FragmentActivity
import com.tencent.srmsdk.permission.handleRequestPermission

/** The app's way to ask for permissions: srmsdk's [handleRequestPermission] under the names its callers use. */
object PermissionRequester {
    /**
     * Both methods pass their four arguments through unchanged, so they behave the same; the
     * callback receives the granted list and the denied list.
     */
    fun request(
        activity: FragmentActivity,
        permissions: List<String>,
        explains: List<String>,
        callback: (granted: List<String>, denied: List<String>) -> Unit
    ) = handleRequestPermission(activity, permissions, explains, callback)

    fun requestPermissions(
        activity: FragmentActivity,
        permissions: List<String>,
        explains: List<String>,
        callback: (granted: List<String>, denied: List<String>) -> Unit
    ) = handleRequestPermission(activity, permissions, explains, callback)
}
