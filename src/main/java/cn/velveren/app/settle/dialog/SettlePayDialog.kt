/*
 * Shows a bottom sheet listing payment types and reports the chosen one through payCallback. The
 * binding created in onCreateView takes the lazily built view model and this dialog as its click
 * handler. onViewCreated closes the dialog if no amount was given; otherwise it wires the confirm
 * button, creates the adapter and then starts loadData. Confirm stays disabled from the start of
 * each load until the adapter reports a selection. The "sam_coupon" type hands the same callback
 * to SettleGiftCardDialog instead of invoking it here.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.databinding.SettlePayDialogBinding
import cn.velveren.app.settle.dialog.viewmodel.SettlePayViewModel
import cn.velveren.app.utils.binding.DataLoader
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

/**
 * @Desc 结算支付方式弹窗
 */
class SettlePayDialog(
    val amount: Int = Int.MIN_VALUE,
    private val selectCoupon: Boolean = false,
    private val storeId: Long = 6505L,
    val orderType: String = "I",
    private val skuIds: List<Long>? = null,
) : BottomDialogFragment(), DataLoader {

    /**
     * Gets the subSaasId and payType of the selected entry; this dialog itself always passes null
     * for payChannel and payRetailId.
     */
    var payCallback: ((subSaasId: String?, payType: String?, payChannel: String?, payRetailId: String?) -> Unit)? =
        null
    private var adapter: PayTypeAdapter? = null
    /**
     * Created on first use and scoped to this fragment, so the binding in onCreateView and the
     * call in loadData share one instance.
     */
    private val viewModel: SettlePayViewModel by lazy {
        ViewModelProvider(this).get(SettlePayViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<SettlePayDialogBinding>(
            inflater, R.layout.dialog_settle_pay, container, false
        )
        binding.lifecycleOwner = this
        binding.setPayModel(viewModel)
        binding.setClickHandler(this)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Int.MIN_VALUE is the constructor default, meaning no amount was passed, so the dialog
        // closes without wiring views or loading anything.
        if (amount == Int.MIN_VALUE) {
            dismiss()
            return
        }
        (this.view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).setChangeAlphaWhenDisable(true)
        (this.view?.findViewById<View>(ViewIds.settle_dialog_pay_close) as ImageView).setOnClickListener {
            dismiss()
        }
        // Must run before loadData, because the load callback writes into the adapter created here
        // and silently skips the update while it is still null.
        initPayTypeList()
        // Set from selectCoupon before the request starts.
        viewModel.needRefresh = selectCoupon
        loadData(false)
    }

    fun initPayTypeList() {
        (view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).setOnClickListener {
            // With no selected entry the click does nothing and the dialog stays open.
            val payType = adapter?.getSelectedType() ?: return@setOnClickListener
            val subSaasId = payType.subSaasId
            // For "sam_coupon", SettleGiftCardDialog takes over with the same callback, so this dialog
            // reports nothing itself. It is shown before this one is dismissed.
            if ("sam_coupon" == payType.payType) {
                val dialog = SettleGiftCardDialog(subSaasId, amount)
                dialog.confirmListener = payCallback
                dialog.show(parentFragmentManager, SettleGiftCardDialog::class.java.simpleName)
                dismiss()
            } else {
                payCallback?.invoke(subSaasId, payType.payType, null, null)
                dismiss()
            }
        }
        // Starts empty and is filled by the loadData callback.
        adapter = PayTypeAdapter(arrayListOf()).apply {
            onSelectionChanged = {
                // Re-enable the confirm button once a pay type is selected
                if (!(this@SettlePayDialog.view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).isEnabled) {
                    (this@SettlePayDialog.view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).isEnabled =
                        true
                }
            }
        }
        (this@SettlePayDialog.view?.findViewById<View>(ViewIds.settle_dialog_pay_rv) as RecyclerView).adapter = adapter
    }

    /**
     * Confirm is disabled for the whole load and becomes enabled again only through
     * onSelectionChanged, not when the data arrives.
     */
    override fun loadData(isRetry: Boolean) {
        (this@SettlePayDialog.view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).isEnabled = false
        viewModel.loadData(skuIds, orderType, storeId) {
            // Filtering by order type, e.g. for fetched types [wechat, alipay, offline_transfer]:
            // "H" keeps wechat and alipay, "I" keeps wechat and alipay, "J" keeps only wechat, and
            // any other type keeps all three.
            when (orderType) {
                "H" -> {
                    adapter?.updateData(it.filter { payType -> "offline_transfer" != payType.payType })
                }
                "I" -> {
                    adapter?.updateData(it.filter { payType ->
                        "wechat" == payType.payType || "alipay" == payType.payType
                    })
                }
                "J" -> {
                    adapter?.updateData(it.filter { payType ->
                        "wechat" == payType.payType
                    })
                }
                else -> adapter?.updateData(it)
            }
            (this@SettlePayDialog.view?.findViewById<View>(ViewIds.settle_dialog_pay_confirm) as QMUIRoundButton).text =
                CodeUtil.getStringFromResource(R.string.members_confirm_pay) + " ¥" + amount.moneyFormatWithSeparator()
        }
    }

    override fun getWindowAnimations(): Int {
        // Animation style used for the window of this bottom dialog.
        return R.style.BottomAnimStyle
    }

}
