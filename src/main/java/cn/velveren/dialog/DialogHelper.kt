package cn.velveren.dialog

import android.content.Context
import cn.velveren.app.base.dialog.DialogBuilder as BaseDialogBuilder
import cn.velveren.app.base.dialog.DialogListener as BaseDialogListener

/** The dialog library (cn.velveren.app.base.dialog) under the names the message screens call it by. */
object DialogHelper {
    fun DialogBuilder(context: Context) = BaseDialogBuilder(context)

    interface DialogListener : BaseDialogListener
}
