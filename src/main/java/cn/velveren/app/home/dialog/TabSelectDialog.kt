package cn.velveren.app.home.dialog

import android.app.Dialog
import android.content.Context
import android.widget.LinearLayout
import android.widget.TextView

/** A dialog listing the tabs it is given, one row each; tapping one closes it. */
class TabSelectDialog(context: Context) : Dialog(context) {
    fun setTabs(tabs: List<String>): TabSelectDialog {
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            tabs.forEach { tab ->
                addView(TextView(context).apply {
                    text = tab
                    setPadding(48, 32, 48, 32)
                    setOnClickListener { dismiss() }
                })
            }
        })
        return this
    }
}
