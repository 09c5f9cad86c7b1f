/*
 * A fragment that requests runtime permissions and reports which were granted and which were
 * denied. The caller sets permissions, explains and callback before the fragment is created.
 * onCreate sorts the permissions by their current state and requests the missing ones. Permissions
 * refused with no rationale to show are then sent one at a time through
 * AppSettingsDialogHolderActivity and rechecked on return. The callback runs when that queue is
 * empty.
 */
package com.tencent.srmsdk.permission

import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment

class PermissionsFragment : Fragment() {

    companion object {
        private const val REQUEST_CODE = 100
        private const val APP_SETTINGS_RC = 7533
    }

    var permissions : List<String>? = null
    var explains : List<String>? = null
    var callback : ((granted: List<String>, denied: List<String>) -> Unit)? = null

    /**
     * Maps each permission to the explanation at the same index, or to an empty string when
     * explains is null.
     */
    private val permissionToExplains = mutableMapOf<String, String>()
    private val granted = arrayListOf<String>()
    private val denied = arrayListOf<String>()
    /**
     * Holds denied permissions that have no rationale to show and are waiting for the settings
     * screen, while unHandledDenied holds those sent to the system request.
     */
    private val awalysDenied = arrayListOf<String>()
    private val unHandledDenied = arrayListOf<String>()
    private var appSettingPermission = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        permissions?.forEachIndexed { index, permission ->
            permissionToExplains[permission] = explains?.get(index) ?: ""
            if (hasPermission(permission)) {
                granted.add(permission)
            } else {
                denied.add(permission)
            }
        }
        // If everything is already granted, the callback runs at once with an empty denied list.
        if(denied.isNullOrEmpty()){
            handleCallback()
        }else{
            // The missing permissions move into unHandledDenied and denied is cleared, so denied
            // later collects only the final refusals.
            unHandledDenied.addAll(denied)
            denied.clear()
            requestPermissions(unHandledDenied.toTypedArray(), REQUEST_CODE)
        }

    }

    private fun handleShowRationaleAndSettings() {
        if(awalysDenied.isNullOrEmpty()){
            handleCallback()
        }else{
            // Takes the head of the queue. The settings round trip returns through
            // onActivityResult, which calls this again, so permissions are handled one at a time
            // until the queue is empty.
            appSettingPermission = awalysDenied.removeAt(0)
            startActivityForResult(
                AppSettingsDialogHolderActivity.createIntent(
                    requireContext(),
                    appSettingPermission,
                    permissionToExplains[appSettingPermission] ?: ""
                ),
                APP_SETTINGS_RC
            )
        }
    }

    private fun handleCallback() {
        callback?.invoke(granted,denied)
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == REQUEST_CODE) {
            permissions.forEachIndexed { index, permission ->
                if (grantResults[index] == PackageManager.PERMISSION_GRANTED) {
                    this.unHandledDenied.remove(permission)
                    this.granted.add(permission)
                } else {
                    // A denial with no rationale to show is treated as a permanent refusal and
                    // queued for settings, while any other denial is simply recorded as denied.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            requireActivity(),
                            permission
                        )
                    ) {
                        awalysDenied.add(permission)
                    } else {
                        this.denied.add(permission)
                    }
                }
            }
            if (awalysDenied.isNotEmpty()) {
                handleShowRationaleAndSettings()
            } else {
                handleCallback()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == APP_SETTINGS_RC) {
            // The permission is checked again instead of relying on the forwarded result code, and
            // the outcome decides which list it joins.
            if (hasPermission(appSettingPermission)) {
                granted.add(appSettingPermission)
            } else {
                denied.add(appSettingPermission)
            }
            handleShowRationaleAndSettings()
        }
    }
}
