/*
 * Shows a full-screen loading dialog that the user cannot dismiss. Width and height come from the
 * base class's screenSize, and it stays open until code dismisses it.
 */
package cn.velveren.app.decoration.dialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import cn.velveren.app.R
import cn.velveren.app.base.dialog.CenterDialogFragment

/**
 * 全局菊花dialog
 */
class LoadingDialogFragment : CenterDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_loading, container, false)
    }

    override fun getDialogHeight(): Int {
        return screenSize.y
    }

    override fun getDialogWidth(): Int {
        return screenSize.x
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Neither back nor a touch outside closes it.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        return dialog
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }
}
