/*
 * Runs a checkout screen. The start method packs the order into a CreateOrderEntity extra,
 * onCreate hands it to SettlementViewModel, and LiveData observers draw prices, coupons and
 * delivery rows. Clicks arrive through SettlementListener callbacks, which mostly open dialogs and
 * write the result back into the view model. Delivery versus pickup depends on floorId, a passed
 * pickup site and the visibility of settle_motion, so that view's visibility also serves as state.
 * Paying is a chain: onClickPay checks inputs, then checkGoodsThenPay, then launchPay; the pay-URL
 * callback stores payResultUrl, and onResume later opens the result screen and finishes.
 */
package cn.velveren.app.settle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.text.method.ScrollingMovementMethod
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.base.dialog.DialogBuilder
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.dialog.showDialog
import cn.velveren.app.cart.ActivityStack
import cn.velveren.app.cart.model.CouponPriceModel
import cn.velveren.app.cart.model.CouponProductModel
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import cn.velveren.app.databinding.ActivitySettleBinding
import cn.velveren.app.order.model.CheckUserIdBean
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.setting.price.PriceFormatter
import cn.velveren.app.settle.dialog.DeliveryTimeDialog
import cn.velveren.app.settle.dialog.GlobalConcatDialog
import cn.velveren.app.settle.dialog.GoodsCheckDialog
import cn.velveren.app.settle.dialog.LackGoodsDialog
import cn.velveren.app.settle.dialog.MentionConcatDialog
import cn.velveren.app.settle.dialog.PickUpSiteDialog
import cn.velveren.app.settle.dialog.SettleCouponDialog
import cn.velveren.app.settle.dialog.SettleRemarkDialog
import cn.velveren.app.settle.dialog.SettleShopInfoDialog
import cn.velveren.app.settle.disney.BuyTicketDialog
import cn.velveren.app.settle.disney.DisneyPayResultActivity
import cn.velveren.app.settle.goods.SettlementGoodsActivity
import cn.velveren.app.settle.model.CreateOrderEntity
import cn.velveren.app.settle.model.SelfPickupCommitInfo
import cn.velveren.app.settle.model.SimpleGoods
import cn.velveren.app.settle.pay.SettlePayPresenter
import cn.velveren.app.settle.result.SettlePayResultActivity
import cn.velveren.app.settle.type.SettlementTypes
import cn.velveren.app.settle.util.hide
import cn.velveren.app.settle.util.show
import cn.velveren.app.settle.viewmodel.SettlementViewModel
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.webview.WebUrls
import cn.velveren.app.webview.WebViewActivity
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.isChinese
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.IntentUtil
import com.tencent.srmsdk.utils.setStatusBarColor
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.activity_settle.*

class SettlementActivity : BaseActivity(), SettlementListener, DataLoader {

    // Entry types, intent extra keys, result codes and the invoice request code shared by start,
    // onCreate, finishOverride and onActivityResult.
    companion object {
        /**
         * start stores the join type in CreateOrderEntity, and launchPay copies it into
         * PayParams.scene.
         */
        const val JOIN_TYPE_CART = 0
        const val JOIN_TYPE_PRODUCT_DETAIL = 1
        const val JOIN_TYPE_OTHER = -1

        /**
         * start writes these keys and onCreate reads them back. The pickup-site extra uses the
         * inline key "pickup_site_info" instead, and that key must match in both places.
         */
        const val PARAMS_ORDER = "params_order"
        const val PARAMS_ALGID = "params_algid"

        /**
         * finishOverride compares only against SETTLEMENT_RESULT_OK. Any other value, such as
         * SETTLEMENT_RESULT_CANCELED, just finishes this screen.
         */
        const val SETTLEMENT_RESULT_CANCELED = 10
        const val SETTLEMENT_RESULT_OK = 12

        /**
         * onActivityResult reads the invoice extras only when this request code comes back with
         * RESULT_OK.
         */
        const val INVOICE_REQUEST_CODE = 1001

        /**
         * 进入结算页
         *
         * @param context         上下文
         * @param floorId         楼层 ID
         * @param distributionType  配送方式
         * @param list            结算商品模型，参考：[SimpleGoods]
         * @param addressId       用户收货地址 ID
         * @param storeType       门店类型
         * @param joinType        入口类型，具体参考：[JOIN_TYPE_CART]、[JOIN_TYPE_PRODUCT_DETAIL]、[JOIN_TYPE_OTHER]
         * @param algId           透传给支付的参数
         */
        fun start(context: Context,
                  floorId: Int,
                  distributionType: Int,
                  list: List<SimpleGoods>,
                  addressId: Long?,
                  storeType: Int,
                  joinType: Int,
                  algId: String?,
                  pickUpSiteInfo: PickUpSiteInfoVO? = null,
                  storeInfo: StoreRequestInfoModel) {
            // Builds an explicit intent. Every value this screen needs travels in extras, and
            // nothing else is shared with the caller.
            val intent = Intent(context, SettlementActivity::class.java)
            // The store id is taken from the first goods, and an empty list gives -1. For example,
            // goods with storeIds 5 and 7 produce an entity with storeId 5.
            val entity = CreateOrderEntity(joinType,
                    if (list.isEmpty()) -1 else list[0].storeId,
                    storeType, distributionType, list, addressId, floorId, storeInfo)
            // The entity goes in as a Parcelable, and onCreate casts it back. It must therefore
            // stay Parcelable and be exactly CreateOrderEntity.
            intent.putExtra(PARAMS_ORDER, entity)
            intent.putExtra(PARAMS_ALGID, algId)
            intent.putExtra("pickup_site_info", pickUpSiteInfo)
            context.startActivity(intent)
        }
    }

    // Assigned in onCreate before anything else touches the views through the binding.
    private lateinit var mBinding: ActivitySettleBinding
    // Holds the settlement data, coupons, times, remarks and invoice fields that the dialogs
    // update and launchPay reads.
    lateinit var mViewModel: SettlementViewModel

    // A plain mutable list exposed as a Java field. onCreate fills it from the order detail, and
    // the same instance goes to PayParams.productIds and the result screens.
    @JvmField
    val spuIds: MutableList<Long> = mutableListOf()

    // Set by the order-created callback and by an ORDER_PAY_ERROR response. launchPay sends it as
    // orderId, so a retry reuses the existing order number.
    var cacheOrderNo: String? = null

    // Assigned first in onCreate. Nearly every method reads it, including isPickupSelected.
    lateinit var mParams: CreateOrderEntity
    private var algId: String = ""
    // Pickup contact, loaded from MMKV in initPickUp and replaced by MentionConcatDialog.
    // onClickPay requires both values to be non-empty when a pickup commit info can be built.
    private var selfPickName: String = ""
    private var selfPickPhone: String = ""

    // The pay callback writes this value, and onResume reads and clears it. @Volatile makes a
    // write from another thread visible to the main thread.
    @Volatile
    private var payResultUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the soft keyboard closed when the screen opens, even though the page has text
        // inputs.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)

        // The cast throws if the extra is missing or holds another type, so start must be the way
        // in.
        mParams = intent.getParcelableExtra<Parcelable>(PARAMS_ORDER) as CreateOrderEntity

        // Rebuilds the id list from the order detail. A null detail leaves the list empty.
        spuIds.clear()
        mParams.detail?.forEach {
            spuIds.add(it.spuId)
        }

        // A missing algId becomes an empty string, and launchPay passes it on as PayParams.source.
        algId = IntentUtil.getStringExtra(intent, PARAMS_ALGID, "") ?: ""

        // The layout binds both the view model and this activity. The handler and settleViewModel
        // variables let the XML call the click methods here.
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_settle)
        mBinding.lifecycleOwner = this
        mViewModel = ViewModelProvider(this).get(SettlementViewModel::class.java)
        mBinding.orderViewModel = mViewModel
        mBinding.handler = this
        mBinding.settleViewModel = this

        // The view model needs the order params before the first loadData call in initPickUp.
        mViewModel.settleParams = mParams

        // Set before initPickUp, so the observer's first call and the first isPickupSelected check
        // already see a pickup site passed in by the caller.
        mViewModel.pickUpSiteVO.value = intent?.getParcelableExtra("pickup_site_info")

        initPickUp()
    }

    // Order matters here: the pickup observer is attached first, then the first load runs, then
    // the saved pickup contact is restored.
    private fun initPickUp() {
        mViewModel.pickUpSiteVO.observe(this, { updatePickupView(it) })
        // isPickupSelected is evaluated before onPostCreate sets settle_motion's visibility. At
        // this point pickup mode comes from floorId 3, the passed site or the layout's initial
        // state.
        loadData(false)

        // These keys match the ones onClickMentionConcat writes, so the last contact entered is
        // prefilled on the next checkout.
        selfPickName = MmkvStorage.mmkv.getString("settle_selfpick_name", "") ?: ""
        selfPickPhone = MmkvStorage.mmkv.getString("settle_selfpick_phone", "") ?: ""
        // Name and phone are joined with two spaces, and trim makes the check fail only when both
        // are empty. For example, "Li" with an empty phone gives "Li" after trimming, and that
        // text is shown.
        if (!TextUtils.isEmpty("$selfPickName  $selfPickPhone".trim())) {
            mViewModel.setPresellText("$selfPickName  $selfPickPhone")
        }
    }

    // A site passed in by the caller locks the pickup row: it is disabled and its arrow removed. A
    // null site re-enables the row and shows the arrow.
    private fun updatePickupView(siteInfo: PickUpSiteInfoVO?) {
        if (siteInfo != null) {
            layoutPickUpSite.isEnabled = false
            tvPickUpSite.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        } else {
            layoutPickUpSite.isEnabled = true
            tvPickUpSite.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    ContextCompat.getDrawable(this, R.drawable.ic_in_to), null)
        }
    }

    // floorId 11 switches to the ticket layout in onPostCreate, the ticket notes dialog, the
    // ticket result screen and the extra tap report in launchPay.
    fun isDisneyOrder(): Boolean {
        return mParams.floorId == 11
    }

    // Runs after onCreate, so mParams, the binding and the view model already exist when
    // visibility and observers are set up here.
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        // floorId 10 shows a delivery text built from the first goods' preGoodsInfoTime. A missing
        // first goods passes null to the view model.
        if (mParams.floorId == 10) {
            val goods = mParams.detail?.firstOrNull()
            tvDeliveryTime.text = mViewModel.getPresellDeliveryText(goods?.preGoodsInfoTime)
        }
        if (isPickupSelected()) {
            settle_money_delivery.gone()
        }
        // floorId 2 swaps the invoice hint and also enables the member-info checks in onClickPay.
        if (mViewModel.settleParams?.floorId == 2) {
            tvInvoiceContent.hint = CodeUtil.getStringFromResource(R.string.settle_bill_global_hint)
        }
        // settle_motion is hidden before isPickupSelected is called. Its visible state therefore
        // cannot feed back into the check, and the result depends only on floorId 3 or a passed
        // pickup site.
        settle_motion.visibility = View.GONE
        val isPickup = isPickupSelected()
        settle_address.visibility = if (isPickup) View.GONE else View.VISIBLE
        settle_motion.visibility = if (isPickup) View.VISIBLE else View.GONE
        tvSettleNotes.setOnClickListener { onDeliveryInfoClick(it) }
        // Tab 0 is home delivery and any other index is pickup. Each switch flips the fee, address
        // and pickup rows, then recalculates the price with a different coupon set; pickup passes
        // true.
        settle_delivery_tab.onTabClickListener = { index ->
            if (index == 0) {
                // 切换到送货上门
                settle_money_delivery.setVisibility(View.VISIBLE)
                settle_address.setVisibility(View.VISIBLE)
                settle_motion.setVisibility(View.GONE)
                mViewModel.updateSettleInfoByCoupon(mViewModel.unselectedCoupons)
            } else {
                // 切换到门店自提
                settle_money_delivery.setVisibility(View.GONE)
                settle_address.setVisibility(View.GONE)
                settle_motion.setVisibility(View.VISIBLE)
                mViewModel.updateSettleInfoByCoupon(mViewModel.selectedCoupons, true)
            }
        }
        // The arrow is shown only when floorId is not 10 and the view model reports a
        // pre-appointment. setBounds is required because setCompoundDrawables draws with the
        // drawable's current bounds, unlike the intrinsic-bounds variant.
        mViewModel.timeText.observe(this, {
            val drawable: Drawable? = if (mParams.floorId != 10 && mViewModel.isPreappoint()) {
                val d = ContextCompat.getDrawable(this, R.drawable.ic_in_to)!!
                d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                d
            } else null
            tvDeliveryTime.setCompoundDrawables(null, null, drawable, null)
        })
        // Runs on every settlement update. A pickup status of 2 greys the status bar, and a status
        // of 1 forces the pickup layout no matter which tab was chosen.
        mViewModel.settlementLiveData.observe(this, {
            val status: Int? = it.settleStandardPickupVO?.standardPickupStatus
            setStatusBarColor(this, CodeUtil.getColorFromResource(
                    when (status) {
                        2 -> R.color.color_f2f2f2
                        else -> R.color.white
                    }))
            if (status == 1) {
                settle_address.visibility = View.GONE
                settle_motion.visibility = View.VISIBLE
            }

            showPrice(PriceFormatter.formatPrice(it.totalAmount))
            tvServiceFeePrice.text = "${PriceFormatter.formatPrice(it.deliveryFee)}"
            tvPackagePrice.text = "${PriceFormatter.formatPrice(it.packageFee)}"
            // The promotion row is hidden only when promotionFee is exactly the string "0". Any
            // other text, including null, shows it.
            layoutGoodsPromotion.visibility = if (it.promotionFee == "0") View.GONE else View.VISIBLE
            tvGoodsPromotionPrice.text = "${PriceFormatter.formatPrice(it.promotionFee)}"
            // Null fees count as 0. For example, couponFee 300 with a null deliveryCouponFee
            // totals 300, so both coupon rows are shown.
            if ((it.couponFee ?: 0L) + (it.deliveryCouponFee ?: 0L) > 0L) {
                layoutCoupons.visibility = View.VISIBLE
                layoutShopCoupon.visibility = View.VISIBLE
            } else {
                layoutCoupons.visibility = View.GONE
                layoutShopCoupon.visibility = View.GONE
            }
            layoutShopCoupon
            // The free-shipping label appears only when the delivery coupon alone is positive.
            tvLabelFreeShippingCoupon.visibility = if ((it.deliveryCouponFee
                            ?: 0L) > 0L) {
                View.VISIBLE
            } else {
                View.GONE
            }
            tvLabelFreeShippingCoupon.text = String.format(CodeUtil.getStringFromResource(R.string.settle_money_coupon_delivery), (it.deliveryCouponFee
                    ?: 0L).priceFormat())
            // The rebate shown is the sum of both coupon fees. For example, 500 and 200 are
            // formatted from the string "700".
            tvCouponRebatePrice.text = "${PriceFormatter.formatPrice(((it.couponFee
                    ?: 0L) + (it.deliveryCouponFee ?: 0L)).toString())}"
            tvTotalReceivable.text = "${PriceFormatter.formatPriceWithComma(it.totalAmount)}"
        })

        // Ticket orders hide every delivery, address and fee section. The confirm box is reset to
        // unchecked, so onClickPay blocks until the user ticks it.
        if (isDisneyOrder()) {
            settle_delivery_tab.hide()
            settle_address.hide()
            settle_motion.hide()
            settle_money_delivery.hide()
            settle_money_pack.hide()
            rl_activity_settle_disney_ticket.show()

            cbConfirm.isChecked = false
            tvSettleNotes.text = resources.getString(R.string.disney_ticket_purchase_ticket_notes)
            tvDisneyPayPartyTitle.text = resources.getString(R.string.cart_satisfy_minus)
        }
    }

    // The notes link opens the ticket notes for floorId 11, using the store tip or an empty
    // string, and the shop info dialog for any other floor.
    private fun onDeliveryInfoClick(v: View) {
        if (isDisneyOrder()) {
            val storeTip = mViewModel.storeTip.value ?: ""
            BuyTicketDialog.show(supportFragmentManager, storeTip)
        } else {
            val dialog = SettleShopInfoDialog()
            dialog.show(supportFragmentManager, SettleShopInfoDialog::class.java.simpleName)
        }
    }

    // floorId 10 never opens a time picker. Otherwise the shown time text is compared with two
    // resource strings to decide between a tip, an error or the picker.
    override fun onClickDate() {
        if (mParams.floorId == 10) {
            return
        }
        val delivery = mViewModel.isPreappoint()
        // With no time available, pre-appointment orders get the full tip and the rest get the
        // time error. With all slots full, only pre-appointment orders get a tip. Orders without
        // pre-appointment never reach the picker.
        if (mViewModel.timeText.value == CodeUtil.getStringFromResource(R.string.settle_delivery_no_time)) {
            if (delivery) {
                showDeliveryFullTip()
            } else {
                showDeliveryTimeError()
            }
            return
        } else if (mViewModel.timeText.value == CodeUtil.getStringFromResource(R.string.settle_delivery_all_full)) {
            if (delivery) {
                showDeliveryFullTip()
            }
            return
        } else if (!delivery) {
            return
        }
        // The picker opens with the current selection, and a new pick is stored through
        // setSelectedTime.
        val dialog = DeliveryTimeDialog(
                mParams.storeId,
                mParams.storeInfo,
                mViewModel.selectedTime)
        dialog.onSelectedListener = { pair -> mViewModel.setSelectedTime(pair) }
        dialog.showDialog(supportFragmentManager, DeliveryTimeDialog::class.java.simpleName)
    }

    // Returns early when the coupon list is not loaded. The !! below then requires settlement data
    // with goods, or the call throws.
    override fun onClickCoupon() {
        val coupons = mViewModel.couponsData.value ?: return
        val codes = coupons.map { it.couponId }.toTypedArray()
        val data = mViewModel.settlementLiveData.value
        val products = data?.goods!!.goodsList.map {
            val mlist = mutableListOf<String>()
            // Category ids are stringified in order. The last one becomes the product's category,
            // or an empty string when the list is null or empty.
            if (it.categoryIdList != null) {
                it.categoryIdList?.forEach { category ->
                    mlist.add(category.toString())
                }
            }

            CouponProductModel(
                    it.brandId, it.categoryIdList?.lastOrNull() ?: "", mlist, it.deliveryAttr,
                    it.goodsImage, CouponPriceModel(it.price.toLong()), it.quantity, true, it.skuId,
                    it.spuId, it.storeId.toLong()
            )
        }

        // Pickup mode is captured once, so the coupon selection is applied with the same mode as
        // when the dialog opened.
        val self = isPickupSelected()
        // The final flag is true only for floorId 2.
        val dialog = SettleCouponDialog(mParams.storeInfo, codes, products, self, mParams.floorId == 2)
        dialog.onCouponsSelected = { coupons -> mViewModel.selectCoupons(coupons.toList(), self) }
        dialog.showDialog(supportFragmentManager, SettleCouponDialog::class.java.simpleName)
    }

    override fun onClickDisneyTicketNotes() {
        val storeTip = mViewModel.storeTip.value ?: ""
        BuyTicketDialog.show(supportFragmentManager, storeTip)
    }

    // Opens the remark editor with the current remark. Confirmed text goes back through setRemark,
    // and launchPay reads it as remarkData, defaulting to an empty string.
    override fun onClickRemark() {
        val remark = mViewModel.remarkData.value
        val dialog = SettleRemarkDialog(remark)
        dialog.onConfirm = { content -> mViewModel.setRemark(content) }
        dialog.show(supportFragmentManager, SettleRemarkDialog::class.java.simpleName)
    }

    // Passes the shortage options and the current tip. The chosen item goes to selectShortage and
    // later to PayParams.lackTip.
    override fun onClickLackGoods() {
        val shortageList = mViewModel.shortageList
        val tips = mViewModel.lackTipData.value
        val dialog = LackGoodsDialog(shortageList, tips)
        dialog.onItemSelected = { lackTip -> mViewModel.selectShortage(lackTip) }
        dialog.showDialog(supportFragmentManager, LackGoodsDialog::class.java.simpleName)
    }

    // Opens the invoice web page prefilled from the view model's four invoice fields. The answer
    // returns through onActivityResult with INVOICE_REQUEST_CODE.
    override fun onClickBill() {
        WebViewActivity.startWebView(this, WebUrls.buildInvoiceDetailUrl("", 0, "order",
                mViewModel.invoiceType, mViewModel.invoiceTitle, mViewModel.invoiceCompany,
                mViewModel.invoiceTaxNo), requestCode = INVOICE_REQUEST_CODE)
    }

    // Reads the web page's extras, sets the invoice label (1 for person, 2 for company, anything
    // else blank) and stores all four values for launchPay. A null intent turns invoiceType into
    // the string "null".
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (requestCode == INVOICE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            val invoiceTitle = intent?.getStringExtra("web_invoice_buyer_name") ?: ""
            val invoiceCompany = intent?.getStringExtra("web_invoice_buyer_tax_no") ?: ""
            val invoiceType = intent?.getIntExtra("web_invoice_state", 0)
            val invoiceEmail = intent?.getStringExtra("web_invoice_email") ?: ""
            tvInvoiceContent.text = when (invoiceType) {
                1 -> CodeUtil.getStringFromResource(R.string.settle_invoice_person_tip)
                2 -> CodeUtil.getStringFromResource(R.string.settle_invoice_company_tip)
                else -> ""
            }
            mViewModel.invoiceTitle = (invoiceTitle)
            mViewModel.invoiceCompany = (invoiceCompany)
            mViewModel.invoiceType = (invoiceType.toString())
            mViewModel.invoiceTaxNo = (invoiceEmail)
        }
    }

    // Returns null when the pickup row is hidden or no site is loaded. onClickPay and launchPay
    // both use a non-null result to mean pickup applies.
    private fun buildSelfPickupInfo(): SelfPickupCommitInfo? {
        if (settle_motion.visibility == View.GONE) {
            return null
        }
        // The commit info mixes site data with the locally held contact and the store id. Time
        // range bounds default to 0 and are passed second value first.
        val pickUpSiteInfoData = mViewModel.pickUpSiteData.value ?: return null
        return SelfPickupCommitInfo(
                pickUpSiteInfoData.cityCode,
                pickUpSiteInfoData.countyCode,
                pickUpSiteInfoData.provinceCode,
                pickUpSiteInfoData.pickUpSiteId,
                pickUpSiteInfoData.storeDeliveryPickupSiteInfoId,
                selfPickName,
                selfPickPhone,
                pickUpSiteInfoData.address,
                pickUpSiteInfoData.areaName,
                pickUpSiteInfoData.cityName,
                pickUpSiteInfoData.countyName,
                mParams.storeId,
                pickUpSiteInfoData.siteName,
                pickUpSiteInfoData.siteTel,
                pickUpSiteInfoData.provinceName,
                pickUpSiteInfoData.latitude,
                pickUpSiteInfoData.longitude,
                mViewModel.timeRange?.second ?: 0L,
                mViewModel.timeRange?.first ?: 0L
        )
    }

    // Each check below shows a tip and returns at the first failure, so no request is sent until
    // all of them pass. Nothing happens until settlement data is loaded.
    override fun onClickPay() {
        if (mViewModel.settlementLiveData.value == null) {
            return
        }
        if (!isPickupSelected() && mParams.floorId == 1 && mViewModel.timeText.value == CodeUtil.getStringFromResource(R.string.settle_delivery_no_time)) {
            if (settle_motion.visibility == View.GONE) {
                showDeliveryTimeError()
                return
            }
        }
        // For delivery orders, a fully booked time text blocks payment no matter which floor it
        // is.
        if (!isPickupSelected() && mViewModel.timeText.value == CodeUtil.getStringFromResource(R.string.settle_delivery_all_full)) {
            showDeliveryFullTip()
            return
        }
        // validateMemberInfo returns true to stop payment, either after a tip or after opening the
        // member dialog. In the dialog case, payment resumes from PayCheckObserver.
        if (mViewModel.settleParams?.floorId == 2 && validateMemberInfo()) {
            return
        }
        // Pickup needs both a name and a phone. The name is checked first, so only one tip shows
        // at a time.
        if (buildSelfPickupInfo() != null) {
            if (TextUtils.isEmpty(selfPickName)) {
                TipsToast.showWarningTips(CodeUtil.getStringFromResource(R.string.settle_selfpick_tip_name))
                return
            }
            if (TextUtils.isEmpty(selfPickPhone)) {
                TipsToast.showWarningTips(CodeUtil.getStringFromResource(R.string.settle_selfpick_tip_phone))
                return
            }
        }

        if (cbConfirm.isChecked.not()) {
            val tip = if (isDisneyOrder()) {
                R.string.disney_ticket_purchase_ticket_notes_tip
            } else {
                R.string.settle_tip_read_and_choose
            }
            TipsToast.showTips(tip)
            return
        }

        // floorId 3 requires a chosen delivery time text before going further.
        if (mParams.floorId == 3) {
            if (mViewModel.deliveryTimeText == null) {
                TipsToast.showWarningTips(CodeUtil.getStringFromResource(R.string.settle_selfpick_choose_time_delivery))
                return
            }
        }

        // The member id is uppercased before the server check, the same way launchPay sends it.
        val memberId = settle_global_member_id.text.toString().toUpperCase()
        if (mViewModel.settleParams?.floorId == 2) {
            // Only a passed check moves on to the goods check. A failure shows the server's
            // message if one exists.
            mViewModel.checkUserId(memberId).observe(this, { bean ->
                if (bean.passed) {
                    checkGoodsThenPay()
                } else {
                    bean.errorMsg?.let { msg -> TipsToast.showTips(msg) }
                }
            })
        } else {
            checkGoodsThenPay()
        }
    }

    // Asks the server to recheck the goods. A null result does nothing. No exception starts
    // payment. An exception shows its pop-up if one is present and otherwise does nothing.
    private fun checkGoodsThenPay() {
        mViewModel.checkGoodsInfo().observe(this, { checkGoodsInfo ->
            val hasException = checkGoodsInfo?.isHasException ?: return@observe
            if (!hasException) {
                launchPay()
            } else {
                val popUpInfo = checkGoodsInfo?.popUpInfo
                if (null != popUpInfo) {
                    GoodsCheckDialog(popUpInfo).showDialog(supportFragmentManager, GoodsCheckDialog::class.java.simpleName)
                }
            }
        })
    }

    /**
     * 使用 onResume 方法实现拉起支付成功后的页面切换
     */
    override fun onResume() {
        // Pay-result handoff: payResultUrl is set by the pay callback while another screen is on
        // top. On return it is cleared before finishing, so a later onResume cannot open the
        // result screen twice.
        super.onResume()
        if (!payResultUrl.isNullOrEmpty()) {
            if (isDisneyOrder()) {
                DisneyPayResultActivity.start(this,
                        payResultUrl ?: "",
                        mViewModel.settlementLiveData.value?.totalAmount?.toInt() ?: 0,
                        mParams.storeId,
                        parseOrderType(mParams.floorId)
                )
            } else {
                SettlePayResultActivity.start(this,
                        payResultUrl ?: "",
                        mParams.storeId,
                        isBankTrans = false,
                        orderType = parseOrderType(mParams.floorId),
                        spuIdList = spuIds)
            }
            payResultUrl = null
            finishOverride()
        }
    }

    // With the OK code, this also finishes the first entry of ActivityStack.activities, if there
    // is one. Any other code finishes only this screen.
    fun finishOverride(resultOkCode: Int = SETTLEMENT_RESULT_OK) {
        if (resultOkCode == SETTLEMENT_RESULT_OK) {
            ActivityStack.activities.firstOrNull()?.finish()
            finish()
        } else {
            this.finish()
        }
    }

    // Continues payment after the member dialog. It is observed with the dialog as lifecycle
    // owner, so delivery stops once the dialog is destroyed. On success it dismisses the dialog
    // and runs checkGoodsThenPay.
    private class PayCheckObserver(private val activity: SettlementActivity, private val dialog: GlobalConcatDialog) : Observer<CheckUserIdBean> {
        override fun onChanged(bean: CheckUserIdBean?) { // 校验证件信息
            if (bean?.passed == true) { // 校验成功
                dialog.dismiss()
                activity.checkGoodsThenPay()
            } else {
                bean?.errorMsg?.let { msg -> TipsToast.showTips(msg) }
            }
        }
    }

    // Copies the order params, view model state, view text and cached order number into a fresh
    // PayParams. It then registers three callbacks: pay URL, order created and error.
    private fun launchPay() {
        if (isDisneyOrder()) {
            DataReportHelper.reportElementTap(this, SettlementActivity::class.java.simpleName, "disney_pay")
        }
        val payParams = SettlePayPresenter.PayParams()
        payParams.scene = mParams.joinType
        payParams.storeRequestInfo = mParams.storeInfo
        payParams.owner = this
        payParams.source = algId
        payParams.baseView = mViewModel
        payParams.payType = mParams.floorId
        payParams.amount = mParams.storeId
        payParams.goodsList = mParams.detail
        payParams.tier = parseOrderType(mParams.floorId)
        payParams.goodsType = mParams.distributionType
        payParams.pair = mViewModel.selectedTime
        payParams.memberId = mParams.addressId
        val totalAmount = mViewModel.settlementLiveData.value?.totalAmount
        payParams.payChannel = totalAmount?.toInt() ?: 0
        payParams.fragmentManager = supportFragmentManager
        payParams.storeId = settle_global_member_name.text.toString()
        // Uppercased to match the id sent to checkUserId in onClickPay and validateMemberInfo.
        val memberId = settle_global_member_id.text.toString().toUpperCase()
        payParams.accountId = memberId
        payParams.selfPickupInfo = buildSelfPickupInfo()
        payParams.remark = mViewModel.remarkData.value ?: ""
        payParams.lackTip = mViewModel.lackTipData.value
        payParams.coupons = mViewModel.couponsData.value ?: emptyList()
        payParams.saasId = mViewModel.invoiceTitle
        payParams.authCode = mViewModel.invoiceCompany
        payParams.traceId = mViewModel.invoiceType
        payParams.bizToken = mViewModel.invoiceTaxNo
        payParams.orderId = this.cacheOrderNo
        payParams.productIds = spuIds
        // The first callback only records the URL, and onResume acts on it. The second caches the
        // new order number on the activity and on these params, so retries reuse it.
        payParams.setCallbacks({ payUrl ->
            payResultUrl = payUrl
        }, { orderNo ->
            cacheOrderNo = orderNo
            payParams.orderId = orderNo
        }) error@{ error ->
            val orderNo = error.params["orderNo"]
            if (orderNo is String) {
                if (error.code == "ORDER_PAY_ERROR") {
                    this.cacheOrderNo = orderNo
                    if (!TextUtils.isEmpty(error.message)) {
                        error.message?.let { msg -> TipsToast.showWarningTips(msg) }
                    }
                    return@error
                }
                if (isDisneyOrder()) {
                    DisneyPayResultActivity.start(this@SettlementActivity,
                            orderNo,
                            mViewModel.settlementLiveData.value?.totalAmount?.toInt() ?: 0,
                            mParams.storeId,
                            parseOrderType(mParams.floorId)
                    )
                } else {
                    SettlePayResultActivity.start(this@SettlementActivity,
                            orderNo,
                            mParams.storeId,
                            isBankTrans = false,
                            orderType = parseOrderType(mParams.floorId),
                            spuIdList = spuIds)
                }

                finishOverride()
            } else {
                // With no order number, each known code maps to its own tip. Unknown codes show
                // the server message or a generic error text.
                when (error.code) {
                    "CLOSE_ORDER_TIME_EXCEPTION" -> {
                        error.message?.let { msg -> TipsToast.showTips(msg, 1) }
                    }
                    "USER_ON_BLACK_LIST"  -> {
                        TipsToast.showTips(error.message
                                ?: CodeUtil.getStringFromResource(R.string.user_on_black_list))
                    }
                    "SAMS_NO_NET_WORK" -> {
                        TipsToast.showTips(CodeUtil.getStringFromResource(R.string.loading_view_network_error))
                    }
                    else -> {
                        TipsToast.showTips(error.message
                                ?: CodeUtil.getStringFromResource(R.string.unknow_error))
                    }
                }
            }
        }
    }

    // Returns true to block payment. When both fields have text, the name must pass isChinese.
    // When either field is empty, it opens GlobalConcatDialog prefilled with the current text,
    // always blocks, and lets PayCheckObserver resume payment after a confirmed, passing check.
    private fun validateMemberInfo(): Boolean {
        val memberName = settle_global_member_name.text.toString() // 姓名
        val memberId = settle_global_member_id.text.toString() // 卡号
        if (memberName.isNotEmpty() && memberId.isNotEmpty()) {
            if (settle_global_member_name.text.isEmpty()) {
                TipsToast.showTips(R.string.settle_global_tip_name)
                return true
            } else if (!settle_global_member_name.text.toString().isChinese()) {
                TipsToast.showTips(R.string.order_detail_dialog_hint_et_name_chinese)
                return true
            } else if (settle_global_member_id.text.isEmpty()) {
                TipsToast.showTips(R.string.settle_global_tip_card_id)
                return true
            }
        } else {// 弹窗
            val name = settle_global_member_name.text.toString() // 姓名
            val upperMemberId = settle_global_member_id.text.toString().toUpperCase() // 卡号
            val dialog = GlobalConcatDialog(name, upperMemberId)
            // The dialog's values are written back into the fields first, so the id that gets
            // checked and later sent by launchPay are the same uppercased text.
            dialog.onConfirm = { innerName, innerMemberId ->
                settle_global_member_name.setText(innerName)
                settle_global_member_id.setText(innerMemberId)
                mViewModel.checkUserId(settle_global_member_id.text.toString().toUpperCase())
                        .observe(dialog, PayCheckObserver(this, dialog))
            }
            dialog.show(supportFragmentManager, GlobalConcatDialog::class.java.simpleName)
            return true
        }
        return false
    }

    // Reloads settlement data for the current pickup mode. Errors show the server message. A
    // blacklisted user is also sent away with SETTLEMENT_RESULT_CANCELED, which finishes only this
    // screen.
    override fun loadData(cancel: Boolean) {
        mViewModel.loadData(isSelfPickup = isPickupSelected()) {
            when (it.code) {
                "USER_NOT_BIND_MEMBERSHIP_CARD" -> {
                    it.message?.let { msg -> TipsToast.showTips(msg) }
                }
                "USER_ON_BLACK_LIST" -> {
                    TipsToast.showTips(it.message ?: CodeUtil.getStringFromResource(R.string.user_on_black_list))
                    finishOverride(SETTLEMENT_RESULT_CANCELED)
                }
                else -> it.message?.let { msg -> TipsToast.showTips(msg) }
            }
        }
    }

    // Pickup is on when floorId is 3, the pickup row is visible, or a site was passed in. The
    // answer depends on current view visibility, so the moment of the call matters.
    private fun isPickupSelected(): Boolean = mParams.floorId == 3 ||
            settle_motion.visibility == View.VISIBLE ||
            mViewModel.pickUpSiteVO.value != null

    private fun showDeliveryTimeError() {
        DialogBuilder(this)
                .title(R.string.settle_time_error_title)
                .content(R.string.settle_time_error_content)
                .positiveText(R.string.settle_time_error_i_know)
                .buttonColor(CodeUtil.getColorFromResource(R.color.color_007ac9))
                .cancelText("")
                .show()
    }

    private fun showDeliveryFullTip() {
        DialogBuilder(this)
                .title(R.string.settle_gift_tip_1)
                .content(R.string.settle_delivery_all_full_tip)
                .positiveText(R.string.settle_time_error_i_know)
                .buttonColor(CodeUtil.getColorFromResource(R.color.color_007ac9))
                .cancelText("")
                .show()
    }

    // Does nothing until settlement data exists. The description is left-aligned, scrollable and
    // capped at 220 dp, and any exception while building the dialog is logged.
    override fun onClickDelivery() {
        try {
            if (mViewModel.settlementLiveData.value == null) {
                return
            }
            val dialog = DialogBuilder(this)
                    .title(R.string.settle_dialog_delivery_title)
                    .content(mViewModel.settlementLiveData.value?.deliveryDesc ?: "")
                    .positiveText(R.string.iknow)
                    .cancelText("")
                    .buttonColor(CodeUtil.getColorFromResource(R.color.color_0055aa))
            dialog.contentView().gravity = Gravity.START
            dialog.contentView().movementMethod = ScrollingMovementMethod.getInstance()
            dialog.contentView().maxHeight = DisplayUtil.dpToPx(220)
            dialog.show()
        } catch (e: Exception) {
            LogUtil.e(e)
        }
    }

    // Runs only when the order has detail. It passes the distinct delivery attributes of the
    // loaded goods and the currently selected site id, and the chosen site goes to
    // selectPickUpSite.
    override fun onClickMention() {
        mParams.detail?.let {
            val dialog = PickUpSiteDialog(mParams.storeId.toString(), mViewModel.settlementLiveData.value?.goods?.goodsList?.map { goods -> goods.deliveryAttr }
                    ?.distinct()
                    ?: emptyList(), mViewModel.pickUpSiteData.value?.pickUpSiteId)
            dialog.onPickUpSelected = { _, pickUpSite -> mViewModel.selectPickUpSite(pickUpSite) }
            dialog.showDialog(supportFragmentManager, PickUpSiteDialog::class.java.simpleName)
        }
    }

    // A site whose isPreappoint is 2 blocks the time picker.
    override fun onClickMentionTime() {
        if (mViewModel.pickUpSiteInfo?.isPreappoint == 2) {
            return
        }

        val dialog = DeliveryTimeDialog(
                mParams.storeId,
                mParams.storeInfo,
                mViewModel.timeRange,
                mViewModel.pickUpSiteInfo?.capacityList ?: emptyList())
        // The pick is stored in timeRange, which buildSelfPickupInfo reads at pay time, and also
        // sent to updateTimeRange.
        dialog.onSelectedListener = { pair ->
            mViewModel.timeRange = pair
            mViewModel.updateTimeRange(pair)
        }
        dialog.showDialog(supportFragmentManager, DeliveryTimeDialog::class.java.simpleName)
    }

    override fun onClickMentionConcat() {
        val dialog = MentionConcatDialog(selfPickName, selfPickPhone)
        // Saves under the same MMKV keys initPickUp reads and refreshes the shown contact using
        // the same two-space format.
        dialog.confirmListener = { name, phone ->
            selfPickName = name
            selfPickPhone = phone
            MmkvStorage.mmkv.encode("settle_selfpick_name", selfPickName)
            MmkvStorage.mmkv.encode("settle_selfpick_phone", selfPickPhone)
            mViewModel.setPresellText("$name  $phone")
        }
        dialog.show(supportFragmentManager, MentionConcatDialog::class.java.simpleName)
    }

    // Opens the goods list only once settlement data exists, passing the floor name, the goods
    // (empty if missing) and the count (0 if missing).
    override fun onClickGoods() {
        val data = mViewModel.settlementLiveData.value
        val goodsList = data?.goods?.goodsList ?: emptyList()
        mViewModel.settlementLiveData.value?.let {
            val number = mViewModel.settlementLiveData.value?.goods?.number ?: 0
            SettlementGoodsActivity.start(this, it.floorName, goodsList, number)
        }
    }

    override fun onClickCloseDelayBanner() {
        mBinding.layoutAddress.visibility = View.GONE
    }

    // Formats the total with the currency symbol resource into a span on tvSettlePrice, then
    // assigns the built text to that view.
    private fun showPrice(price: String) {
        val span = PriceFormatSpan().with(tvSettlePrice)
        span.price(price, CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 24, 15, Color.parseColor("#222427"))
        span.mTextView.text = span.mSpanBuilder
    }

    // Gives the order type passed to the result screens and PayParams.tier. For floorId 10, it
    // needs loaded settlement data with at least one goods, because it reads the first goods'
    // deliveryAttr through !! and first().
    fun parseOrderType(floorId: Int): String {
        var orderType = ""
        if (floorId != 10) {
            when (floorId) {
                1 -> {
                    if (settle_motion.visibility == View.VISIBLE) {
                        return ""
                    }
                    if (mParams.distributionType == 1) {
                        return ""
                    }
                    mParams.distributionType
                }
                2 -> return ""
                3 -> return ""
                4 -> return ""
                5 -> return ""
                6 -> return orderType
            }
            return ""
        }
        val settlement = mViewModel.settlementLiveData.value!!
        val deliveryAttr = settlement.goods!!.goodsList.first().deliveryAttr
        val storeType = mParams.storeType
        if (storeType == SettlementTypes.SettlementType.TYPE_SHOP.code) {
            if (deliveryAttr == 3 || deliveryAttr == 4) {
                return ""
            }
        } else if (storeType == SettlementTypes.SettlementType.TYPE_CLOUD_STOCK.code) {
            if (deliveryAttr == 3 || deliveryAttr == 4) {
                return ""
            }
        } else if (storeType == SettlementTypes.SettlementType.TYPE_GLOBAL.code) {
            return ""
        }
        orderType = when (deliveryAttr) {
            1 -> ""
            2 -> orderType
            3, 4 -> ""
            5 -> ""
            6 -> ""
            7 -> ""
            else -> ""
        }

        return orderType
    }


}
