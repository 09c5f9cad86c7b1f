/*
 * Shows a fixed delivery-info dialog inflated from a layout.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds

class SettleDeliveryDialog : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_settle_delivery, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The close text is the only wired control, and tapping it just dismisses.
        requireView().findViewById<TextView>(ResourceIds.ViewIds.deliveryCloseText).setOnClickListener {onCloseClick(it)}
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }
}
