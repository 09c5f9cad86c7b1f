/*
 * Shows a centered, non-cancelable reminder dialog about notifications. Both buttons save a flag
 * in MMKV saying the reminder was handled, and then dismiss the dialog. The settings button also
 * opens the system notification settings for this app, building the intent according to the
 * running API level.
 */
package cn.velveren.app.newdc.notification

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.BaseDialogFragment
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.DisplayUtil
import cn.velveren.app.manager.PhoneInfoManager

class NotificationDialogs {

    open class NotificationReminderDialog(activity: FragmentActivity) :
        BaseDialogFragment.BaseDialog<NotificationReminderDialog>(activity){
        init {
            setContentView(R.layout.app_notification_reminder_dialog)
            // The width leaves a 30 dp margin on each side; for example, a 1080 px screen at 3x
            // density gives 1080 − 90 × 2 = 900 px.
            setWidth(PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(30) * 2)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            // Back presses and outside touches do nothing, so only the two buttons can close the
            // dialog.
            setCancelable(false)
            setCanceledOnTouchOutside(false)
            setGravity(Gravity.CENTER)
            // Must run after `setContentView`, because the listeners look up their buttons in
            // `contentView`.
            initClickListeners()
        }

        private fun initClickListeners() {
            contentView.findViewById<TextView>(ResourceIds.id.tx_try_again_btn).click {
                // Both buttons write the same key, so either choice marks the reminder as shown.
                MmkvStorage.mmkv.encode("notification_remind_dialog_show", true)
                dismiss()
            }
            contentView.findViewById<TextView>(ResourceIds.id.tx_go_setting_btn).click {
                MmkvStorage.mmkv.encode("notification_remind_dialog_show", true)
                dismiss()
                val context = activity
                val intent = Intent()
                // API 26 and above use the package-name extra. API 21–25 pass the package and uid
                // under the older extra names. Anything earlier falls back to the app's details
                // page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //8.0
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("android.provider.extra.APP_PACKAGE", context.packageName)
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    intent.action = "android.settings.APP_NOTIFICATION_SETTINGS"
                    intent.putExtra("app_package", context.packageName)
                    intent.putExtra("app_uid", context.applicationInfo.uid)
                } else {
                    intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
                    intent.data = Uri.fromParts("package", context.packageName, null)
                }
                // NEW_TASK lets the settings screen start even when the context is not an
                // activity.
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(intent)
            }
        }
    }
}
