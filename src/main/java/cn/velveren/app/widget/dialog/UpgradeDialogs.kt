/*
 * Shows a centered, full-width dialog that announces a newer version, fills its text from a
 * VersionData, and lets the caller relabel its button as a download progresses. The constructor
 * sets the layout and window options before binding views, so the views exist when their texts are
 * set. updateProgress can then be called repeatedly with percentages, and at 100 it also tells
 * UpgradeManager that the install is ready.
 */
package cn.velveren.app.widget.dialog

import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.upgrade.UpgradeManager
import cn.velveren.app.upgrade.VersionData
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.utils.CodeUtil

object UpgradeDialogs {

    class VersionUpgradeDialog(
        activity: FragmentActivity,
        private val versionData: VersionData?,
    ) : BaseDialogFragment.BaseDialog<VersionUpgradeDialog>(activity) {

        /**
         * The click handlers read these listeners only when a tap happens, so assigning them after
         * construction still takes effect.
         */
        var cancelListener: (() -> Unit)? = null
        var confirmListener: (() -> Unit)? = null

        init {
            setContentView(R.layout.dialog_version_upgrade_hint)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.STANDARD)
            setGravity(Gravity.CENTER)
            bindViews()
        }

        private fun bindViews() {
            // A forced update cannot be dismissed
            setCanceledOnTouchOutside(versionData?.isUpdate != true)
            // A null versionData or a null isUpdate counts as optional, so the dialog stays
            // dismissible.
            setCancelable(versionData?.isUpdate != true)

            // The text falls back in order: showContent, then the tip string formatted with
            // youngVersion, then an empty string.
            contentView.findViewById<TextView>(ViewIds.upgrade_content)?.text = versionData?.showContent ?: CodeUtil.getStringFromResource(R.string.upgrade_tip_content, versionData?.youngVersion) ?: ""
            // Long release notes scroll inside the TextView instead of stretching the dialog.
            contentView.findViewById<TextView>(ViewIds.upgrade_content)?.movementMethod = ScrollingMovementMethod.getInstance()

            contentView.findViewById<TextView>(ViewIds.upgrade_version)?.text = CodeUtil.getStringFromResource(R.string.upgrade_notice_number, versionData?.youngVersion ?: "")
            // The label is "install" when UpgradeManager reports this version as already present,
            // and "upgrade immediately" otherwise, including when versionData is null.
            val buttonText = versionData?.let {
                if (UpgradeManager.checkInstalled(it)) {
                    CodeUtil.getStringFromResource(R.string.install)
                } else {
                    CodeUtil.getStringFromResource(R.string.upgrade_immediately)
                }
            } ?: CodeUtil.getStringFromResource(R.string.upgrade_immediately)
            contentView.findViewById<TextView>(ViewIds.upgrade_button)?.text = buttonText
            contentView?.findViewById<TextView>(ViewIds.upgrade_button)?.setSingleClickListener {
                cancelListener?.invoke()
            }

            contentView?.findViewById<ImageView>(ViewIds.upgrade_close)?.setSingleClickListener {
                dismiss()
                confirmListener?.invoke()
            }
        }

        fun updateProgress(progress: Int) {
            // A progress of 0, or any value outside 0..100, leaves the label unchanged. For
            // example, 42 shows the downloading text formatted with 42.
            if (progress in 1..99) {
                contentView.findViewById<TextView>(ViewIds.upgrade_button)?.text = CodeUtil.getStringFromResource(R.string.upgrade_downloading, progress)
            }
            if (progress == 100) {
                contentView.findViewById<TextView>(ViewIds.upgrade_button)?.text = CodeUtil.getStringFromResource(R.string.install)
                UpgradeManager.setInstallReady(true)
            }
        }
    }
}
