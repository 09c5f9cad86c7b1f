/*
 * Shows the detail page for one coupon template and drives a single action button that can claim
 * the coupon, open it for use, or turn a reminder on or off. onCreate sets the layout, then
 * loadCoupon observes the view model for the template id passed in the Intent.
 * onCouponDetailLoaded stores the template in mData and calls setView, which fills the texts and
 * lets updateButtonState style the button from receiveStatus. The click handlers read mData, so
 * most of them do nothing until the detail has arrived. Claim and remind results write the new
 * status back into mData.receiveStatus and redraw the button, so the next click branches on that
 * updated status.
 */
package cn.velveren.app.discount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.coupon.CouponManager
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.discount.model.DiscountCouponDetail
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.model.ObjectInformation
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.widget.setSingleClickListener
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.toDateString
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.text.DecimalFormat

class CouponGetActivity : BaseActivity() {
    /**
     * Created lazily on first access, which happens in loadCoupon after the layout is set; the
     * factory gives the view model a new DiscountCouponRepository.
     */
    private val viewModel: DiscountViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(DiscountCouponRepository())).get(DiscountViewModel::class.java)
    }

    /**
     * Holds the loaded template and stays null until the detail arrives; its receiveStatus is
     * changed in place after claim and remind responses so later clicks see the current state.
     */
    var mData: DiscountCouponItem? = null
    /**
     * Copied from the template rule when the detail loads and handed to the stores page; it
     * becomes null when the rule or its field is absent.
     */
    var mAdaptStoreType : Int? = 0

    private var defaultAdaptStoreType : Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.coupon_get_ticket_activity)

        // Both calls below depend on setContentView having run first, because the load callback
        // and the listener binding both look up views in this layout.
        loadCoupon()
        bindClickListeners()
    }

    /**
     * 从Intent中获取优惠券模板ID并加载数据
     */
    private fun loadCoupon() {
        // A missing extra becomes an empty id, and the request is still made with it.
        val templateId = intent.getStringExtra("templateId")
        // The observer is bound to this activity's lifecycle, so it stops with the activity, and
        // each new emission redraws the page.
        viewModel.getCouponDetail(templateId ?: "").observe(this) { data ->
            onCouponDetailLoaded(data)
        }
    }

    /**
     * 优惠券详情加载完成后的处理
     */
    private fun onCouponDetailLoaded(data: DiscountCouponDetail?) {
        // A null response or a null templateInfo leaves the page as it is. mData must be assigned
        // before setView, because setView reads adaptProductTips from mData and not from its
        // argument.
        data?.templateInfo?.let {
            mAdaptStoreType = it.rule?.adaptStoreType
            mData = it
            setView(it)
        }
    }

    /**
     * 返回按钮点击事件
     */
    private fun onBackClick(view: View) {
        finish()
    }


    /**
     * 绑定所有控件的点击事件
     * 包括领取按钮、返回按钮、优惠券合计按钮、适用门店按钮、我的优惠券按钮
     */
    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.coupon_get_ticket_back).setOnClickListener(this::onBackClick)
        findViewById<RelativeLayout>(R.id.coupon_get_ticket_sum).setOnClickListener(this::onApplyGoodsClick)
        findViewById<RelativeLayout>(R.id.coupon_get_ticket_stores).setOnClickListener(this::onStoresClick)
        findViewById<TextView>(R.id.coupon_get_ticket_my_coupons).setOnClickListener(this::onMyCouponsClick)
        findViewById<QMUIRoundButton>(R.id.coupon_get_ticket_get_bt).setSingleClickListener {
            // Login is checked before any status, so a logged-out user always goes to the login
            // screen whatever the coupon state is.
            if (!LoginStorage.isLoggedIn()) {
                LoginSelectorActivity.start(this)
            } else {
                // A null status, or one with no branch here such as 10, makes the click do
                // nothing.
                when (mData?.receiveStatus) {
                    // Status 0 shows nothing. Statuses 3 and 7 only show a toast that repeats the
                    // label the button already shows.
                    0, 3, 7 -> {
                        when (mData?.receiveStatus) {
                            3 -> {
                                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.coupon_has_gone))
                            }

                            0 -> {
                                // 未开始
                            }

                            7 -> {
                                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.coupon_today_has_gone))
                            }
                        }
                    }

                    1 -> {
                        // 立即领取
                        val selectedCoupons = ArrayList<CouponNumModel>()
                        mData?.templateId?.let {
                            val inviteCoupon = CouponNumModel(1, it)
                            selectedCoupons.add(inviteCoupon)
                        }
                        CouponManager.getRightAwayCoupon("", this, selectedCoupons) {
                            setOnSuccess {
                                // Each template result is handled on its own. opStatus 0 shows the
                                // server message as a warning, 1 shows success and applies the new
                                // status, and any other value is ignored.
                                it.templateResults?.forEach { couponResultModel ->
                                    when (couponResultModel.opStatus) {
                                        0 -> {
                                            TipsToast.showWarningTips(couponResultModel.msg)
                                        }

                                        1 -> {
                                            TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))
                                            // The status is saved before the button is redrawn so
                                            // the next click matches the label. For example, a
                                            // returned status of 4 shows the use-now label with
                                            // the logo visible, and the next tap takes the branch
                                            // that opens the goods page.
                                            mData?.receiveStatus = couponResultModel.receiveStatus
                                            updateButtonState(couponResultModel.receiveStatus)
                                        }

                                        else -> {}
                                    }
                                }
                            }
                            setOnError {
                                // A null message is logged as an empty string, but the toast is
                                // shown only when a message exists.
                                LogUtil.e(it.message ?: "")
                                it.message?.let { it1 -> TipsToast.showTips(it1) }
                            }
                        }
                    }

                    // This sends the same request and handles it the same way as status 1; only
                    // the button label differs.
                    2 -> {
                        // 再次领取
                        val selectedCoupons = ArrayList<CouponNumModel>()
                        mData?.templateId?.let {
                            val inviteCoupon = CouponNumModel(1, it)
                            selectedCoupons.add(inviteCoupon)
                        }
                        CouponManager.getRightAwayCoupon("", this, selectedCoupons) {
                            setOnSuccess {
                                it.templateResults?.forEach { couponResultModel ->
                                    when (couponResultModel.opStatus) {
                                        0 -> {
                                            TipsToast.showWarningTips(couponResultModel.msg)
                                        }

                                        1 -> {
                                            TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))
                                            mData?.receiveStatus = couponResultModel.receiveStatus
                                            updateButtonState(couponResultModel.receiveStatus)
                                        }

                                        else -> {}
                                    }
                                }
                            }
                            setOnError {
                                LogUtil.e(it.message ?: "")
                                it.message?.let { it1 -> TipsToast.showTips(it1) }
                            }
                        }
                    }

                    4 -> {
                        // 立即使用
                        DiscountApplyGoodsActivity.start(this, 2, mData?.ruleId)
                    }

                    8 -> {
                        // 提醒我
                        mData?.templateId?.let { viewModel.setCouponRemind(it, true).observe(this) { data -> onRemindSet(data) } }
                    }

                    9 -> {
                        // 取消提醒
                        mData?.templateId?.let { viewModel.setCouponRemind(it, false).observe(this) { data -> onRemindCancel(data) } }
                    }
                }
            }
        }
    }

    /**
     * 处理适用商品的跳转
     */
    private fun onApplyGoodsClick(view: View) {
        // Unlike the claim button, this row needs login only to open the goods list.
        if (LoginStorage.isLoggedIn()) {
            // 获取优惠券适用类型
            val adaptProductType = mData?.rule?.adaptProductType

            // 根据券类型和适用类型获取标题
            val titleName = if (adaptProductType != null) {
                mData?.couponType?.let {
                    getCouponTypeName(it,adaptProductType)
                }
            } else {
                null
            }
            // 跳转到商品适用页面
            mData?.ruleId?.let { DiscountApplyGoodsActivity.start(this, 2, it,titleName,mData?.name) }
        } else {
            LoginSelectorActivity.start(this)
        }
    }

    /**
     * 获取适用范围名称
     * @param couponType1 优惠券类型
     * @param index 适用类型
     * @return 对应的名称，无匹配时返回全部券的名称
     */
    private fun getCouponTypeName(couponType1: Int,index: Int): String {
        // The coupon type is checked first, and the index matters only for type 1. For example,
        // (1, 4) gives the category text, (1, 3) falls back to the all-vouchers text, and (3, 1)
        // gives the freight text whatever the index is.
        return when(couponType1){
            1 -> when(index){
                1-> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
                2-> CodeUtil.getStringFromResource(R.string.coupon_merchandise)
                4-> CodeUtil.getStringFromResource(R.string.coupon_category)
                5-> CodeUtil.getStringFromResource(R.string.coupon_category_stamps)
                else-> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
            }
            3-> CodeUtil.getStringFromResource(R.string.coupon_freight)
            else-> CodeUtil.getStringFromResource(R.string.coupon_all_vouchers)
        }
    }

    private fun onStoresClick(view: View) {
        if (LoginStorage.isLoggedIn()) {
            // mAdaptStoreType is passed even when it is null; the stores page opens only once
            // ruleId is known.
            mData?.ruleId?.let { DiscountCouponStoresAddressActivity.start(this, it, mAdaptStoreType) }
        } else {
            LoginSelectorActivity.start(this)
        }
    }

    private fun onMyCouponsClick(view: View) {
        if (LoginStorage.isLoggedIn()) {
            // This needs no coupon data, so it works even before the detail has loaded.
            MyDiscountCouponActivity.start(this)
        } else {
            LoginSelectorActivity.start(this)
        }
    }

    private fun onRemindSet(couponRemindResponseModel: CouponRemindResponseModel) {
        // A null isSuccess counts as failure. On failure nothing changes and no toast is shown.
        if (couponRemindResponseModel.isSuccess == true) {
            // The model and the button are updated together so the next click takes the cancel
            // branch.
            mData?.receiveStatus = 9
            updateButtonState(9)
            // The toast text comes from the server and is shown only when it is present.
            couponRemindResponseModel.remindMsg?.let { TipsToast.showTips(it) }
        }
    }

    private fun onRemindCancel(couponRemindResponseModel: CouponRemindResponseModel) {
        if (couponRemindResponseModel.isSuccess == true) {
            mData?.receiveStatus = 8
            updateButtonState(8)
            // The cancel toast uses a fixed resource string, unlike onRemindSet, which shows the
            // server text.
            TipsToast.showTips(R.string.coupon_cancle_remind)
        }
    }

    /**
     * Optional style fields that are absent are skipped, so those views keep whatever the layout
     * set.
     */
    fun setView(data: DiscountCouponItem) {
        findViewById<TextView>(R.id.coupon_get_ticket_promotion_name).text = data.name
        data.details?.style?.logoUrl?.let { findViewById<AsyncImageView>(R.id.coupon_get_ticket_icon).setUrl(it) }
        data.details?.style?.merchantName?.let { findViewById<TextView>(R.id.coupon_get_ticket_proprietor_name).text = it }
        data.details?.style?.backgroundColor?.let {
            // Color.parseColor throws on a string it cannot parse. The catch keeps the layout's
            // own background, so for example "#1A73E8" applies but a malformed value is only
            // logged.
            try {
                findViewById<ConstraintLayout>(R.id.coupon_get_ticket_root).setBackgroundColor(Color.parseColor(it))
            } catch (e: Throwable) {
                Log.e("tryCatch", e.toString())
            }
        }
        data.promotion.condition?.value?.let {
            // Both amounts are divided by 100 and shown with two decimals. For example, a
            // condition value of 10000 and a discount of 1500 become "100.00" and "15.00". The
            // text is set only when a condition value exists.
            findViewById<TextView>(R.id.coupon_get_ticket_money).text = CodeUtil.getStringFromResource(R.string.coupon_how_much_is_minus_money,DecimalFormat("0.00").format(it.toDouble()/100),DecimalFormat("0.00").format(data.promotion.discount.value.toDouble()/100))
        }
        data.useExpire?.let {
            // Expiry types other than 1, 2 or 3, or a missing useExpire, leave the time text from
            // the layout unchanged.
            when (it.useExpireType) {
                1 -> {
                    findViewById<TextView>(R.id.coupon_get_ticket_time).text = StringBuilder().apply {
                        append(CodeUtil.getStringFromResource(R.string.discount_string_valid))
                        // The inner let reads the same useExpire that the outer let already
                        // checked, so the start and end use that same object.
                        append(data.useExpire?.let { it.useExpireStart.toDateString("yyyy.MM.dd HH:mm") })
                        append(CodeUtil.getStringFromResource(R.string.discount_string_zhi))
                        append(data.useExpire?.let { it.useExpireEnd.toDateString("yyyy.MM.dd HH:mm") })
                    }.toString()
                }

                2 -> {
                    // Type 2 passes the raw useExpireEnd value into the resource format string
                    // without date formatting.
                    findViewById<TextView>(R.id.coupon_get_ticket_time).text = CodeUtil.getStringFromResource(R.string.coupon_detail_time_get_coupon, it.useExpireEnd)
                }

                3 -> {
                    findViewById<TextView>(R.id.coupon_get_ticket_time).text = CodeUtil.getStringFromResource(R.string.coupon_this_month_valid)
                }
            }
        }

        // Hiding the row when the text is blank also removes its click target, so the goods page
        // cannot be opened from here.
        if (mData?.adaptProductTips.isNullOrBlank()) {// 优惠券可用范围文案为空时，隐藏此模块
            findViewById<RelativeLayout>(R.id.coupon_get_ticket_sum).visibility = View.GONE
        } else {
            findViewById<RelativeLayout>(R.id.coupon_get_ticket_sum).visibility = View.VISIBLE
            findViewById<TextView>(R.id.coupon_get_ticket_sum_name).text = mData?.adaptProductTips
        }

        // A null result clears the text, because TextView shows nothing for null text.
        val useType = getWriteOffText(data)
        findViewById<TextView>(R.id.coupon_get_ticket_use_type).text = useType

        // The store type is read from the rule and the list from objectInfo, and either may be
        // null.
        val store = getStoreText(data.objectInfo?.store, data.rule?.adaptStoreType, data)
        findViewById<TextView>(R.id.coupon_get_ticket_stores_name).text = store
        findViewById<TextView>(R.id.coupon_get_ticket_rule).text = getRuleHint(data)

        // With a null status, the button keeps its look from the layout.
        data.receiveStatus?.let {
            updateButtonState(it, data)
        }
    }

    /**
     * 领券按钮状态管理：
     * 0 未开始
     * 1 立即领取
     * 2 再次领取
     * 3 已领完
     * 4 立即使用
     * 7 今日已领完
     * 8 提醒我
     * 9 取消提醒
     * 10 已结束
     */
    private fun updateButtonState(status: Int, item: DiscountCouponItem? = null) {
        // Every branch sets the same five properties: text color, background, stroke, label and
        // logo visibility. Because of this, moving from one status to another never leaves styling
        // from the old state. The logo shows only for 2 and 4.
        val button = findViewById<QMUIRoundButton>(R.id.coupon_get_ticket_get_bt)

        when (status) {
            0 -> {// 未开始
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_AECCE5))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_AECCE5)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_no_start)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE

                    }
            }

            1 -> {// 立即领取
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_right_away_get)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            2 -> {// 再次领取
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_again_get)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.VISIBLE
                    }
            }

            3 -> {// 已领完
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_AECCE5))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_AECCE5)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_has_gone)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            4 -> {// 立即使用
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_use_right_away)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.VISIBLE
                    }
            }

            7 -> {// 今日已领完
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_AECCE5))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_AECCE5)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_today_has_gone)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            8 -> {// 提醒我
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_remind_me)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            9 -> {// 取消提醒
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_cancle_remind_me)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            10 -> {// 已结束
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_D3D3D3))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_D3D3D3)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_already_end)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }

            else -> {// 重置为默认按钮
                // Codes not listed here, such as 5 or 6, get the claim-now look. The click
                // handler, however, has no branch for those codes.
                button
                    .apply {
                        setTextColor(CodeUtil.getColorFromResource(R.color.white))
                        setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_0165B8))
                        setStrokeColors(ColorStateList.valueOf(CodeUtil.getColorFromResource(R.color.color_0165B8)))
                        text = CodeUtil.getStringFromResource(R.string.coupon_right_away_get)
                        this@CouponGetActivity.findViewById<AppCompatImageView>(R.id.coupon_get_ticket_get_bt_logo).visibility = View.GONE
                    }
            }
        }
    }

    /**
     * 获取核销方式文案
     * @param item 优惠券信息
     * @return 核销方式文案，如果没有配置则返回null
     */
    private fun getWriteOffText(item: DiscountCouponItem): String? {
        // A missing channel or description id gives null. An id outside 1 to 7 gets the same text
        // as 1.
        item.channel?.writeOffChannelDescId?.let {
            return when (it) {
                1 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
                2 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_two)
                3 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_three)
                4 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_four)
                5 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_five)
                6 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_six)
                7 -> CodeUtil.getStringFromResource(R.string.coupon_use_type_seven)
                else -> CodeUtil.getStringFromResource(R.string.coupon_use_type_one)
            }
        }
        return null
    }

    /**
     * 获取适用门店文案
     * @param store 门店列表
     * @param adaptStoreType 适用门店类型：1全部门店
     * @return 适用门店文案
     */
    private fun getStoreText(
        store: List<ObjectInformation>?,
        adaptStoreType: Int?,
        item: DiscountCouponItem
    ): String {
        // A null type or type 1 gives the all-stores text. Any other type falls back to that text
        // when the store list is null or empty.
        return when (adaptStoreType) {
            null, 1 -> CodeUtil.getStringFromResource(R.string.coupon_all_store)
            else -> {
                if (store.isNullOrEmpty()) {
                    CodeUtil.getStringFromResource(R.string.coupon_all_store)
                } else {
                    // Null names are dropped and the rest are joined with no separator. For
                    // example, names A, null and B give "AB".
                    store.asSequence()
                        .filter { it.name != null }
                        .joinToString(separator = "") { objectInfo ->
                            objectInfo.name ?: ""
                        }
                }
            }
        }
    }

    /**
     * 获取规则提示文本
     */
    private fun getRuleHint(item: DiscountCouponItem): String {
        // Type 3 picks the first hint template and every other type picks the second; in both
        // cases the remark may be null when it is passed in as the format argument.
        return if (item.couponType==3) {
            CodeUtil.getStringFromResource(R.string.coupon_rule_hint_one, item.details?.remark)
        } else {
            CodeUtil.getStringFromResource(R.string.coupon_rule_hint_two, item.details?.remark)
        }
    }

    companion object {
        /**
         * A null templateId is stored as a null extra. loadCoupon reads it back as null and turns
         * it into an empty id.
         */
        fun start(context: Context, templateId: String?) {
            val starter = Intent()
            starter.setClass(context, CouponGetActivity::class.java)
            starter.putExtra("templateId", templateId)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(starter)
        }
    }
}
