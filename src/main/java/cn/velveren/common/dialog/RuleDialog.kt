package cn.velveren.common.dialog

import android.app.Dialog
import android.content.Context

/** A rules dialog that tells a listener each time it is shown (the member score tips report its exposure so). */
open class RuleDialog(context: Context) : Dialog(context) {
    fun interface DialogShowListener {
        fun onShow()
    }

    private var showListener: DialogShowListener? = null

    fun setShowListener(listener: DialogShowListener?) {
        showListener = listener
    }

    override fun show() {
        super.show()
        showListener?.onShow()
    }
}
