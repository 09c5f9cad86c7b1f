/*
 * Shows a dialog explaining why a permission is needed, opens the matching system settings screen
 * when the user confirms, and hands that screen's result back to the caller. createIntent packs
 * the permission and reason extras. onCreate reads them, removes any earlier dialog and shows a
 * non-cancelable AppSettingDialog with a confirm callback and a cancel callback. Confirm calls
 * jumpToSettingPage. Cancel sets RESULT_CANCELED and finishes. onActivityResult forwards the
 * settings result and finishes, and onDestroy dismisses the dialog if it is still visible.
 */
package cn.velveren.app.base.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import cn.velveren.app.base.log.LogUtil
import com.tencent.srmsdk.permission.AppSettingDialog

internal class AppSettingsDialogHolderActivity : AppCompatActivity() {

    /**
     * Kept so onDestroy can dismiss the dialog if it is still showing.
     */
    private var dialogFragment: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val permission = intent.getStringExtra("permission")
        // The reason extra must be present, otherwise this throws before any dialog is shown.
        val reason = intent.getStringExtra("reason")!!
        (supportFragmentManager.findFragmentByTag("") as? DialogFragment)?.dismissAllowingStateLoss()
        dialogFragment = AppSettingDialog(reason, {
            try {
                jumpToSettingPage(permission!!)
            } catch (e: Exception) {
                // If settings cannot be opened, the error is logged and the activity finishes
                // without setting a result.
                LogUtil.error("jumpToSettingPage", e)

                finish()
            }
        }, {
            // The second callback reports cancellation to the caller.
            setResult(Activity.RESULT_CANCELED)

            finish()
        })
        // With cancel disabled, the dialog closes only through one of its two callbacks.
        dialogFragment?.isCancelable = false
        dialogFragment?.showNow(supportFragmentManager, "")
    }

    private fun jumpToSettingPage(permission: String) {
        // Picks a settings screen by permission and SDK level. For example, WRITE_SETTINGS on API
        // 23+ opens the write-settings page for this package, while on API 22 it falls through to
        // the app details page.
        val intent = when {
            permission == Manifest.permission.WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                }
            }
            permission == Manifest.permission.SYSTEM_ALERT_WINDOW && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                    data = Uri.fromParts("package", packageName, null)
                }
            }
            permission == "permission_system_notification" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
            }
            permission == "permission_gps_open" && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O -> {
                Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS).apply {
                    putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
                }
            }
            else -> {
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                    data = Uri.fromParts("package", packageName, null)
                }
            }
        }.apply {
            // This assignment replaces any earlier flags, so the settings screen is left out of
            // recents.
            flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        }
        
        startActivityForResult(intent, 7543)
    }

    override fun onDestroy() {
        super.onDestroy()
    
        if (dialogFragment != null && dialogFragment!!.isVisible) {
            dialogFragment!!.dismissAllowingStateLoss()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // The settings screen's result code and data are passed straight through to this
        // activity's caller.
        setResult(resultCode, data)
        finish()
    }

    companion object {

        fun createIntent(context: Context, permission: String, reason: String): Intent {
            return Intent(context, AppSettingsDialogHolderActivity::class.java).apply {
                putExtra("permission", permission)
                putExtra("reason", reason)
            }
        }
    }
}
