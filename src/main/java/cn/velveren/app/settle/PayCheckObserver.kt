/*
 * Handles the result of the identity check run before payment: a passed check starts payment and
 * closes the dialog, while a failed one only shows a toast.
 */
package cn.velveren.app.settle

import androidx.lifecycle.Observer
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.settle.dialog.GlobalConcatDialog
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 支付前用户身份校验结果的观察者
 */
class PayCheckObserver(
    private val activity: SettlementActivity,
    private val dialog: GlobalConcatDialog
) : Observer<CheckUserIdBean> {
    override fun onChanged(checkUserIdBean: CheckUserIdBean?) {
        if (checkUserIdBean!!.passed) {
            activity.onClickPay()
            dialog.dismiss()
        } else {
            // A failed check with a null errorMsg shows nothing and leaves the dialog open.
            checkUserIdBean.errorMsg?.let { TipsToast.showTips(it) }
        }
    }
}
