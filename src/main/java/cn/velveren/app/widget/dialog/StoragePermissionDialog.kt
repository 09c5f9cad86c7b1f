/*
 * Builds a centered, non-cancelable dialog about storage access. By default, its button opens a
 * settings prompt for READ_EXTERNAL_STORAGE. StoragePermissionDialog itself only encloses Builder.
 * Builder configures an inherited base dialog in init and offers chainable setters for the title,
 * content and button text, all taken from string resources.
 */
package cn.velveren.app.widget.dialog

import android.Manifest
import android.app.Dialog
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.base.dialog.DialogWindow
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.widget.singClick
import com.tencent.srmsdk.permission.AppSettingsDialogHolderActivity
import com.tencent.srmsdk.utils.CodeUtil

class StoragePermissionDialog {

    class Builder(activity: FragmentActivity) :
        BaseDialogFragment.BaseDialog<Builder>(activity) {

        /**
         * setContentView runs first, because initEvent and every setter look up their views in
         * contentView.
         */
        init {
            setContentView(R.layout.dialog_error_hint)
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            setButtonStyle(DialogWindow.ButtonStyle.CENTER)
            setGravity(Gravity.CENTER)
            setCancelable(false)
            initEvent()
        }

        private fun initEvent() {
            val jumpTv: TextView? = contentView.findViewById(ResourceIds.ViewIds.tv_jump)
            // The activity must be an AppCompatActivity for this cast to succeed. The settings
            // screen is started before the dialog is dismissed.
            jumpTv?.setOnClickListener { v: View ->
                val intent = AppSettingsDialogHolderActivity.createIntent(
                    activity as AppCompatActivity,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    CodeUtil.getStringFromResource(R.string.permission_access_external_storage)
                )
                activity.startActivity(intent)
                dismiss()
            }
        }

        fun setTitle(@StringRes strResId: Int): Builder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_title)?.text =
                CodeUtil.getStringFromResource(
                    strResId
                )
            return this
        }

        fun setContent(@StringRes strResId: Int): Builder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_content)?.text =
                CodeUtil.getStringFromResource(
                    strResId
                )
            return this
        }

        fun setButtonText(@StringRes strResId: Int): Builder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_jump)?.text = CodeUtil.getStringFromResource(strResId)
            return this
        }

        /**
         * singClick installs a new listener on the same tv_jump view and replaces the settings
         * jump set in initEvent. After this call, a tap only runs block with the base dialog,
         * throttled by the default delay, and the dialog is not dismissed.
         */
        fun setOnButtonClick(block: ((Dialog) -> Unit)?): Builder {
            contentView.findViewById<TextView>(ResourceIds.ViewIds.tv_jump)?.singClick {
                block?.invoke(dialog!!)
            }
            return this
        }
    }
}
