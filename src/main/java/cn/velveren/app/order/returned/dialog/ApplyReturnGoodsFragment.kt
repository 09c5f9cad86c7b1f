/*
 * Shows the apply-return-goods layout as a dialog fragment whose confirm text only closes it.
 * onCreateView inflates the layout, and onViewCreated then looks up the confirm view inside it.
 */
package cn.velveren.app.order.returned.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.base.dialog.BaseDialogFragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds

class ApplyReturnGoodsFragment : BaseDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.order_dialog_apply_return_goods, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // requireView() returns the layout inflated in onCreateView. The tap only dismisses and
        // hands no result back to the caller.
        requireView().findViewById<TextView>(ViewIds.applyConfirmText).setOnClickListener {
            dismiss()
        }
    }
}
