package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.velveren.app.R
import cn.velveren.app.base.dialog.BottomDialogFragment
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

/**
 * @Desc 结算支付方式为券支付（sam_coupon）时的确认弹窗：确认后以同一回调报告支付方式
 */
class SamCouponDialog(private val subSaasId: String? = null, private val amount: Int = 0) : BottomDialogFragment() {

    private var payCallback: ((subSaasId: String?, payType: String?, payChannel: String?, payRetailId: String?) -> Unit)? = null

    fun setPayCallback(callback: ((String?, String?, String?, String?) -> Unit)?) {
        payCallback = callback
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_sam_coupon, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.sam_coupon_confirm).apply {
            text = CodeUtil.getStringFromResource(R.string.members_confirm_pay) + " ¥" + amount.moneyFormatWithSeparator()
            setOnClickListener {
                payCallback?.invoke(subSaasId, "sam_coupon", null, null)
                dismiss()
            }
        }
        view.findViewById<View>(R.id.sam_coupon_close).setOnClickListener { dismiss() }
    }
}
