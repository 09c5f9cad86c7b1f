/*
 * Runs a membership renewal page. It binds a MembersViewModel to the layout and fills a benefits
 * grid, a member card, and the service-phone and agreement texts, then lists renewal types from
 * the view model. Choosing a type, either by tapping it or through an item the server marks as
 * selected, stores selectedItem and switches the agreement group and the pay button text. Tapping
 * pay requests an order: type 3 pays straight away through payByInfo, and other types first open a
 * confirmation dialog and then pay through WeChat. A successful pay state starts polling the order
 * status, which ends on the buy-ok page or on the result page; each order step is also reported
 * through DataReport.
 */
package cn.velveren.app.members

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.MembersExcellenceBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.pay.model.PayState
import cn.velveren.app.members.adapter.PowerAdapter
import cn.velveren.app.members.dialog.MembersCancelDialogs
import cn.velveren.app.members.dialog.RenewalPayTypeDialog
import cn.velveren.app.members.dialog.ServicePhoneDialog
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.members.model.MembersPowerItem
import cn.velveren.app.members.model.MembersRenewalTypeItem
import cn.velveren.app.members.repository.MembersPowerProvider
import cn.velveren.app.members.repository.MembersRenewalManager
import cn.velveren.app.members.viewmodel.MembersViewModel
import cn.velveren.app.members.viewmodel.MembersViewModelFactory
import cn.velveren.app.members.widget.MemServicePhoneView
import cn.velveren.app.members.widget.MemberCardView
import cn.velveren.app.members.widget.MembersRenewalTypeView
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.utils.binding.completeFetch
import cn.velveren.app.utils.divideRoundUp
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.view.MyGridView
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 会员悦续卡页面
 */
class MembersExcellenceRenewalActivity: BaseActivity() {

    /**
     * Assigned in initViewModel. onCreate calls that before anything touches the layout binding or
     * observers, because reading this lateinit property earlier would throw.
     */
    private lateinit var viewModel: MembersViewModel
    /**
     * Counts status queries for the current order. It is reset to 0 on each successful pay state,
     * and the first query (count 1) passes true to getMembersPayResult.
     */
    private var payCheckCount = 0
    /**
     * Created once and reused for later clicks. Its listener is replaced on every show, so it
     * always pays the most recent order.
     */
    private var confirmDialog: RenewalPayTypeDialog? = null
    /**
     * Last chosen renewal type. onRenewClick does nothing while it is null, and a renewType of 3
     * selects both the pay path and the value sent to the buy-ok page.
     */
    private var selectedItem: MembersRenewalTypeItem? = null

    // 悦续卡权益列表
    private var powerAdapter: PowerAdapter? = null
    /**
     * Backing list handed to PowerAdapter. Updates clear and refill this same instance, so the
     * adapter sees new items after notifyDataSetChanged.
     */
    private var powerItems: ArrayList<MembersPowerItem> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The data-binding variant of setContentView inflates the layout and returns its generated
        // binding.
        val binding: MembersExcellenceBinding = DataBindingUtil.setContentView(this, R.layout.activity_members_excellence_renewal)
        // ViewModel init
        initViewModel()
        // Setting lifecycleOwner lets LiveData expressions in the layout refresh while this
        // activity is active.
        binding.info = viewModel
        binding.lifecycleOwner = this
        // UI init
        initViews()
        // 数据监听
        observeAutoRenewal()
        observeRenewalInfo()
        observeHelpPhone()
    }

    private fun initViewModel() {
        // The factory supplies the power provider. ViewModelProvider returns the same instance for
        // this activity across configuration changes.
        val factory = MembersViewModelFactory(MembersPowerProvider())
        viewModel = ViewModelProvider(this, factory).get(MembersViewModel::class.java)
    }

    /**
     * observePowerItems runs before the adapter exists. An early emission therefore only fills
     * powerItems, and initPowerAdapter's notifyDataSetChanged then shows those items.
     */
    private fun initViews() {
        // 权益列表
        observePowerItems()
        initPowerAdapter()
        // 客服热线
        initServicePhone()
        // 会员卡样式
        MembersRenewalManager.getCardData()?.let { findViewById<MemberCardView>(ViewIds.excellence_card_view).bindDetails(it) }
        // 自动续费协议
        initAgreement()
        // All payment starts from this button.
        findViewById<TextView>(ViewIds.renew_pay_button).setOnClickListener {
            onRenewClick()
        }
        // 自动续费类型
        findViewById<MembersRenewalTypeView>(ViewIds.renewal_layout).setEventCall {
            onRenewTypeSelected(it)
        }
    }

    private fun initPowerAdapter() {
        powerAdapter = PowerAdapter(powerItems, this)
        findViewById<MyGridView>(ViewIds.excellence_power_view).adapter = powerAdapter
        // Shows any items that arrived before the adapter was attached.
        powerAdapter?.notifyDataSetChanged()
    }

    private fun initAgreement() {
        // The key is the clickable part of the text. It is also formatted into the full agreement
        // sentence, and a null result becomes an empty string.
        val key = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement_key)
        val content = CodeUtil.getStringFromResource(R.string.mme_automatic_renewal_agreement, key)?:""
        findViewById<MemServicePhoneView>(ViewIds.renewal_agreement_view).setClickableText(key, content)
        findViewById<MemServicePhoneView>(ViewIds.renewal_agreement_view).call = {
            // 跳转自动续费协议
            WebViewActivity.startWebView(this, WebUrls.getAutorenewAgreementUrl())
        }
        // The image's selected state is the user's consent to the agreement, which onRenewClick
        // checks for renewType 3.
        findViewById<ImageView>(ViewIds.select_iv).setOnClickListener {
            val enable = !findViewById<ImageView>(ViewIds.select_iv).isSelected
            findViewById<ImageView>(ViewIds.select_iv).isSelected = enable
        }
    }

    private fun initServicePhone() {
        // Uses the stored help-center number, falling back to a default string resource.
        // observeHelpPhone replaces the text later when the view model delivers a non-empty
        // number.
        val value = PersonalCenterStorage.getHelpCenterPhone().telephoneNumbers ?: CodeUtil.getStringFromResource(R.string.members_def_service_hot_line)
        val content = CodeUtil.getStringFromResource(R.string.members_customer_service_hot_line, value)?:""
        findViewById<MemServicePhoneView>(ViewIds.service_hot_line).setClickableText(value, content)
        // The callback's argument is passed to showPhoneCall, which opens the phone dialog.
        findViewById<MemServicePhoneView>(ViewIds.service_hot_line).call = {
            showPhoneCall(it)
        }
    }

    private fun observeRenewalInfo() {
        // Null emissions are ignored. A non-null value rebinds the card with memInfo, replacing
        // the card data bound from MembersRenewalManager in initViews.
        viewModel.getRenewalInfo().observe(this) {
            if (it != null) {
                findViewById<MemberCardView>(ViewIds.excellence_card_view).bindDetails(it.memInfo)
                findViewById<TextView>(ViewIds.members_expired_des).text = it.renewCopy
                // Hides the expiry text when renewCopy is empty or null. Nothing here makes it
                // visible again.
                if (TextUtils.isEmpty(findViewById<TextView>(ViewIds.members_expired_des).text)) {
                    findViewById<TextView>(ViewIds.members_expired_des).gone()
                }
            }
        }
    }

    private fun observeHelpPhone() {
        viewModel.getHelpCenterPhone().observe(this) {
            // Only a non-empty number updates the hotline text; otherwise the value set in
            // initServicePhone stays.
            if (it != null && !TextUtils.isEmpty(it.telephoneNumbers)) {
                val value = it.telephoneNumbers ?: CodeUtil.getStringFromResource(R.string.members_def_service_hot_line)
                val content = CodeUtil.getStringFromResource(R.string.members_customer_service_hot_line, value)?:""
                findViewById<MemServicePhoneView>(ViewIds.service_hot_line).setClickableText(value, content)
            }
        }
    }


    private fun observeAutoRenewal() {
        // Skips a null value or a null list. The renewal view gets the list, and every item
        // flagged isSelected is applied in turn, so if several are flagged the last one wins.
        viewModel.getAutoRenewalInfo(false).observe(this) {
            if (it == null) {
                return@observe
            }
            val items = it.list ?: return@observe
            findViewById<MembersRenewalTypeView>(ViewIds.renewal_layout).setData(items)
            for (item in items) {
                if (item.isSelected) {
                    onRenewTypeSelected(item)
                }
            }
        }
    }

    /**
     * The item is stored first, so it is kept even for types other than 4 and 3, which change no
     * UI here.
     */
    private fun onRenewTypeSelected(item: MembersRenewalTypeItem?) {
        selectedItem = item
        when (item?.renewType) {
            4 -> {
                showRenewTypeWithoutAgreement(selectedItem)
            }
            3 -> {
                showRenewTypeWithAgreement(selectedItem)
            }
        }
    }

    // 没有自动续费协议，非悦续卡用户
    private fun showRenewTypeWithoutAgreement(item: MembersRenewalTypeItem?) {
        // The text is set but the view is hidden anyway for this type.
        findViewById<TextView>(ViewIds.mem_excellence_run_text).text = item?.renewCopy?:""
        findViewById<TextView>(ViewIds.mem_excellence_run_text).gone()
        findViewById<LinearLayout>(ViewIds.members_excellence_agreement_group).gone()
        updatePayButton(item)
    }

    // 有自动续费协议，悦续卡用户
    private fun showRenewTypeWithAgreement(item: MembersRenewalTypeItem?) {
        // 自动续费协议
        findViewById<LinearLayout>(ViewIds.members_excellence_agreement_group).visible()

        findViewById<TextView>(ViewIds.mem_excellence_run_text).text = item?.renewCopy?:""
        // For type 3 the renewal text is shown only when renewCopy is non-empty.
        if (TextUtils.isEmpty(findViewById<TextView>(ViewIds.mem_excellence_run_text).text)) {
            findViewById<TextView>(ViewIds.mem_excellence_run_text).gone()
        } else {
            findViewById<TextView>(ViewIds.mem_excellence_run_text).visible()
        }
        updatePayButton(item)
    }

    private fun updatePayButton(item: MembersRenewalTypeItem?) {
        // The button is made clickable every time. Its text changes only when an item is given.
        findViewById<TextView>(ViewIds.renew_pay_button).isClickable = true
        if (item != null) {
            // renewAmount is treated as hundredths, with null taken as 0. For example, 1990 is
            // passed as "1990" with the divisor "100" to divideRoundUp, and the result is
            // formatted into the pay string.
            findViewById<TextView>(ViewIds.renew_pay_button).text = String.format(CodeUtil.getStringFromResource(R.string.members_renewal_pay), divideRoundUp((item.renewAmount?:0).toString(), "100"))
        }
    }

    private fun onRenewClick() {
        // Without a selected type the click is ignored.
        val renewType = selectedItem ?: return
        // 同意协议
        if (renewType.renewType == 3 && !findViewById<ImageView>(ViewIds.select_iv).isSelected) {
            // For type 3, paying is blocked until the agreement image is selected.
            TipsToast.showTips(R.string.mem_no_read_auto_agreement_hint)
            return
        }
        // The callback gets a code string, and "NEED_CANCEL_SIGN" opens the cancel-auto-renewal
        // dialog. Every click observes a fresh LiveData for the resulting order.
        viewModel.membersRenewOrUpgrade(renewType.renewType) {
            if (it == "NEED_CANCEL_SIGN") {
                val cancelDialog = MembersCancelDialogs.CancelAutoRenewalDialog(this)
                cancelDialog.show()
            }
        }.observe(this) { buyModel ->
            if (selectedItem?.renewType == 3) {
                // selectedItem is read when the order arrives, not when the button was clicked.
                startPayFlow(buyModel)
            } else {
                // 二次确认续费支付方式弹框
                showConfirmDialog(buyModel)
            }
            // DataReport 订单数据上报
            reportOrderData(buyModel, "give_order")
        }
    }

    private fun startPayFlow(buyModel: MembersBuyModel) {
        // A PaySuccess state resets the counter and polls with autoRenewal true. Any other state
        // reports "cancel_give_order" and opens the result page with status 2.
        viewModel.payByInfo(buyModel.payInfo).observe(this) {
            if (it is PayState.PaySuccess) {
                payCheckCount = 0
                pollPayResult(buyModel.orderNo, buyModel, true)
                // DataReport 订单数据上报
                reportOrderData(buyModel, "pay")
            } else {
                reportOrderData(buyModel, "cancel_give_order")
                openRenewalSuccess(buyModel, 2)
            }
        }
    }

    private fun showConfirmDialog(buyModel: MembersBuyModel?) {
        // Without an order there is nothing to confirm.
        if (buyModel == null) {
            return
        }
        if (confirmDialog == null) {
            confirmDialog = RenewalPayTypeDialog(this)
        }
        confirmDialog?.apply {
            setAmount(divideRoundUp(buyModel.amount, "100"))
            // The payType argument is ignored; every selection pays through WeChat.
            setListener(object: RenewalPayTypeDialog.PayTypeListener {
                override fun onPayTypeSelected(payType: Int) {
                    // 微信支付
                    payWithWechat(buyModel)
                }
            })
            show()
        }
    }

    // 拉起微信支付
    private fun payWithWechat(buyModel: MembersBuyModel?) {
        // An order without payInfo returns silently.
        val payInfo = buyModel?.payInfo ?: return
        viewModel.pay(
            payInfo.appid, payInfo.partnerid, payInfo.prepayid,
            payInfo.noncestr, payInfo.timestamp, payInfo.paySign,
            payInfo.tradeType, payInfo.packageName
        ).observe(this) {
            if (it is PayState.PaySuccess) {
                payCheckCount = 0
                // Same handling as startPayFlow, except that autoRenewal is false.
                pollPayResult(buyModel.orderNo, buyModel, false)
                // DataReport 订单数据上报
                reportOrderData(buyModel, "pay")
            } else {
                reportOrderData(buyModel, "cancel_give_order")
                openRenewalSuccess(buyModel, 2)
            }
        }
    }
    
    /**
     * 查询支付结果
     * @param orderId 订单id
     * @param buyModel 续卡订单
     * @param autoRenewal 自动续费
     */
    private fun pollPayResult(orderId: String, buyModel: MembersBuyModel?, autoRenewal: Boolean) {
        // A null order starts no polling.
        if (buyModel != null) {
            // The count goes up before the query. The first call therefore sends true, and later
            // calls send false.
            payCheckCount += 1
            viewModel.getMembersPayResult(orderId, payCheckCount == 1).observe(this) {
                // This check runs when a result arrives. Results for queries 1 to 10 are handled
                // normally, and the result of query 11 ends polling with a timeout toast and
                // result status 3.
                if (payCheckCount > 10) {
                    viewModel.completeFetch()
                    TipsToast.showTips(R.string.response_timeout)
                    openRenewalSuccess(buyModel, 3)
                    return@observe
                }

                if (it.status != 3) {
                    // Any status other than 3 schedules another query one second later on this
                    // thread's looper, and each query observes a new LiveData.
                    Handler().postDelayed({ pollPayResult(orderId, buyModel, autoRenewal) }, 1000L)
                } else {
                    // Status 3 finishes the fetch and opens the buy-ok page.
                    viewModel.completeFetch()
                    openBuyOk(autoRenewal)
                }
            }
        }
    }

    /**
     * 续费支付结果
     */
    private fun openRenewalSuccess(buyModel: MembersBuyModel?, status: Int) {
        if (buyModel != null) {
            // The third argument is always 2. Callers pass status 2 for a pay state other than
            // success and 3 for a polling timeout.
            MembersRenewalSuccessfulActivity.start(this, buyModel.amount, 2, buyModel.orderNo, status)
        }
    }

    private fun openBuyOk(autoRenewal: Boolean) {
        // Type 3 maps to 6, and every other type maps to 3.
        val renewalTypeEnum = if (selectedItem?.renewType == 3) 6 else 3
        MembersBuyOkActivity.start(this, renewalTypeEnum, autoRenewal)
    }

    private fun observePowerItems() {
        // Replaces the list contents in place so the existing adapter keeps working.
        viewModel.getPowerItemsAlt().observe(this) {
            powerItems.clear()
            powerItems.addAll(it)
            powerAdapter?.notifyDataSetChanged()
        }
    }

    // 拨打客服电话
    private fun showPhoneCall(value: String) {
        // The tag identifies the dialog within the fragment manager.
        ServicePhoneDialog.newInstance(value).show(supportFragmentManager, "ServicePhoneDialog")
    }

    companion object {
        fun start(context: Context) {
            context.startActivity(Intent(context, MembersExcellenceRenewalActivity::class.java))
        }
    }

    // DataReport 订单数据上报
    private fun reportOrderData(buyModel: MembersBuyModel, orderStatus: String) {
        try {
            // Any exception while building or sending the report is only logged, so reporting
            // never interrupts the payment flow.
            DataReport.ReportBuilder(this)
                .setType("custom_order")
                .setPageName(MembersExcellenceRenewalActivity::class.java.simpleName)
                .setPageTitle(getPageTitle(MembersExcellenceRenewalActivity::class.java.simpleName))
                .putParam(
                    "order", mapOf(
                        "order_id" to buyModel.orderNo,
                        "order_time" to System.currentTimeMillis(),
                        "pay_amt" to buyModel.amount,
                        "order_status" to orderStatus,
                        "pay_time" to buyModel.payInfo?.timestamp.let { System.currentTimeMillis() }
                    )
                )
                .putParam(
                    "sub_orders", mapOf(
                        "sub_order_id" to buyModel.orderNo,
                        "order_amt" to buyModel.amount,
                        "pay_amt" to buyModel.amount
                    )
                )
                .send()
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-MembersExcellenceRenewalActivity-Error", e)
        }
    }
}
