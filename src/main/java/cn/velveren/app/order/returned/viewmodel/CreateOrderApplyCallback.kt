/*
 * Error listener for submitting a return application. A network failure only shows the
 * network_error toast.
 */
package cn.velveren.app.order.returned.viewmodel

import androidx.appcompat.app.AppCompatActivity
import cn.velveren.app.R
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.order.returned.dialog.TipDialogs
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

class CreateOrderApplyCallback(
    private val onFailure: () -> Unit,
    private val activity: AppCompatActivity,
) : ErrorListener {
    override fun onNetworkError() {
        TipsToast.showTips(R.string.network_error)
    }

    override fun onError(errorCode: String, errorMsg: String) {
        // Server errors run onFailure first, then show a tip dialog on the given activity, titled
        // with the apply-error string and carrying the server's message.
        onFailure()
        TipDialogs.TipInfoDialog(activity)
            .setTitle(CodeUtil.getStringFromResource(R.string.apply_order_returned_error_tip))
            .setMessage(errorMsg)
            .show()
    }
}
