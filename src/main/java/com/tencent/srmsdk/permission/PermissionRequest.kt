package com.tencent.srmsdk.permission

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

private const val PERMISSIONS_FRAGMENT_TAG = "srmsdk_permissions"

/** Whether the app holds [permission] now. */
fun hasPermission(permission: String): Boolean =
    ContextCompat.checkSelfPermission(PermissionUtil.application, permission) == PackageManager.PERMISSION_GRANTED

/**
 * Asks for the [permissions] that [activity] lacks, each explained by the matching entry of
 * [explains] when it must be granted in the settings, and gives [callback] the granted and the
 * denied ones. The asking [PermissionsFragment] is removed once it has answered.
 */
fun handleRequestPermission(
    activity: FragmentActivity,
    permissions: List<String>,
    explains: List<String>,
    callback: (granted: List<String>, denied: List<String>) -> Unit
) {
    val fragment = PermissionsFragment()
    fragment.permissions = permissions
    fragment.explains = explains
    fragment.callback = { granted, denied ->
        activity.supportFragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss()
        callback(granted, denied)
    }
    activity.supportFragmentManager.beginTransaction().add(fragment, PERMISSIONS_FRAGMENT_TAG).commitAllowingStateLoss()
}

@JvmName("handleRequestPermissionOn")
fun FragmentActivity.handleRequestPermission(
    permissions: List<String>,
    explains: List<String>,
    callback: (granted: List<String>, denied: List<String>) -> Unit
) = handleRequestPermission(this, permissions, explains, callback)
