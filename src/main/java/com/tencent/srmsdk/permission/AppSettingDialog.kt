/*
 * A dialog fragment that shows an alert with the given message and two buttons. The positive
 * button runs the position callback. The negative button first dismisses the dialog and then runs
 * the negative callback. With the defaults, the message is empty and both callbacks do nothing.
 */
package com.tencent.srmsdk.permission

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

internal class AppSettingDialog(
    private val message: String = "",
    private val position: () -> Unit = {},
    private val negative: () -> Unit = {}
) : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val builder = AlertDialog.Builder(requireContext())
        builder
            .setMessage(message)
            .setPositiveButton(
                R.string.permission_setting,
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface, which: Int) {
                        position()
                    }
                })
            .setNegativeButton(R.string.permission_cancel, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Dismissing while allowing state loss avoids an exception if the host has
                    // already saved its state.
                    dismissAllowingStateLoss()
                    negative()
                }
            })
        return builder.create()
    }
}
