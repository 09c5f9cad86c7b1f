/*
 * An activity that hosts a settings prompt and passes the outcome back to whoever started it for a
 * result. createIntent packs the permission and the reason as extras, and onCreate shows the
 * dialog with the reason as its message. The positive button opens a settings screen picked by the
 * permission, and that screen's result is forwarded unchanged before the activity finishes. The
 * negative button finishes with RESULT_CANCELED.
 */
package com.tencent.srmsdk.permission

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.fragment.app.DialogFragment

internal class AppSettingsDialogHolderActivity : androidx.appcompat.app.AppCompatActivity() {

    companion object {
        private const val APP_SETTINGS_RC = 7543
        private const val REASON = "reason"
        private const val PERMISSION = "permission"

        /**
         * The permission decides which settings screen opens, and the reason becomes the dialog
         * text.
         */
        fun createIntent(
            context: Context,
            permission: String,
            reason: String
        ): Intent {
            return Intent(context, AppSettingsDialogHolderActivity::class.java).apply {
                putExtra(PERMISSION, permission)
                putExtra(REASON, reason)
            }
        }
    }

    private var dialogFragment: DialogFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val permission = intent.getStringExtra(PERMISSION)
        val reason = intent.getStringExtra(REASON)
        (supportFragmentManager.findFragmentByTag("") as? DialogFragment)?.dismissAllowingStateLoss()
        // A missing reason gives an empty message, and a missing permission becomes an empty
        // string, which matches no special case and opens the app details screen.
        dialogFragment = AppSettingDialog(reason ?: "", {
            try {
                jumpToSettingPage(permission ?: "")
            } catch (e: Exception) {
                // If the settings screen cannot be started, the error is logged and the activity
                // finishes without setting a result.
                Log.e("AppSettingsDialog", "jumpToSettingPage", e)
                finish()
            }
        }, {
            setResult(Activity.RESULT_CANCELED)
            finish()
        })
        // Because the dialog is not cancelable, back presses and outside taps cannot close it, so
        // it ends only through one of the two buttons.
        dialogFragment?.isCancelable = false
        dialogFragment?.showNow(supportFragmentManager, "")
    }

    private fun jumpToSettingPage(permission: String) {
        // Each special screen is used only from the API level checked; below that, it falls back
        // to app details. For example, WRITE_SETTINGS on API 22 opens the app details page.
        val intent = if (permission == Manifest.permission.WRITE_SETTINGS &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            //跳转到设置是否允许修改系统设置页面
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                data = Uri.fromParts("package", packageName, null)
            }
        } else if (permission == Manifest.permission.SYSTEM_ALERT_WINDOW &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
        ) {
            //跳转到设置是否允许在其他应用上层显示页面
            Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION).apply {
                data = Uri.fromParts("package", packageName, null)
            }
        } else if (permission == "permission_system_notification" &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            //跳转到设置是否允许系统通知页面
            Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else if (permission == "permission_gps_open" &&
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
        ) {
            //跳转到位置信息设置页面
            Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
        } else {
            //默认跳转Setting详情页
            Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
                data = Uri.fromParts("package", packageName, null)
            }
        }
        intent.flags = Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
        // The settings screen's return arrives in onActivityResult, which ends this activity.
        startActivityForResult(intent, APP_SETTINGS_RC)
    }

    override fun onDestroy() {
        super.onDestroy()
        dialogFragment?.let {
            if (it.isVisible) it.dismissAllowingStateLoss()
        }
    }

    /**
     * Any request code is treated as the settings screen returning, and its result code and data
     * are passed on as this activity's own result.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        setResult(resultCode, data)
        finish()
    }
}
