/*
 * Shows the coupon center: a list of claimable coupons grouped into sections, where the user can
 * claim a coupon, claim it again, or turn a restock reminder on or off. Each time the screen
 * resumes with a user logged in, loadCoupons asks the view model for the list; showCouponList
 * sorts the models into sections, and addCouponDetail turns each one into a display row for the
 * adapter. Row buttons call back through the CouponActionListener methods into handleCouponAction,
 * which checks login, calls the view model, and then edits the tapped row in place and refreshes
 * it. A user who is not logged in is sent to the login screen with request 1002, and
 * onActivityResult reloads the list or closes the screen.
 */
package cn.velveren.app.coupon

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.coupon.adapter.CouponListAdapter
import cn.velveren.app.coupon.listener.CouponActionListener
import cn.velveren.app.coupon.model.CouponDetailItem
import cn.velveren.app.coupon.model.CouponItem
import cn.velveren.app.coupon.model.CouponRemindResponseModel
import cn.velveren.app.coupon.model.CouponTemplateResults
import cn.velveren.app.coupon.repository.CouponRepository
import cn.velveren.app.coupon.viewmodel.CouponViewModel
import cn.velveren.app.coupon.viewmodel.CouponViewModelFactory
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.databinding.CouponCenterBinding
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.discount.MyDiscountCouponActivity
import cn.velveren.app.discount.model.CouponItemModel
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.discount.model.ExtendModel
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.DataLoader
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.text.DecimalFormat

class CouponCenterActivity : BaseActivity(), CouponActionListener, DataLoader {

    companion object {
        /**
         * Puts the channel under the "queryChannel" extra, with 108 as the default; loadCoupons
         * reads the same key back with the same default.
         */
        fun start(mContext: Context, queryChannel: Int = 108){
            val intent = Intent(mContext, CouponCenterActivity::class.java)
            intent.putExtra("queryChannel", queryChannel)
            mContext.startActivity(intent)
        }
    }

    /**
     * Built in onCreate before the binding is set up, because the layout binding and every load
     * and action call go through it.
     */
    private lateinit var couponViewModel: CouponViewModel

    /**
     * Created in initRecyclerView; it stays null until then, and every use goes through a safe
     * call or an early return.
     */
    var couponListAdapter: CouponListAdapter? = null
    /**
     * Set again from the intent on each load, so it always matches the extra the screen was
     * started with.
     */
    private var queryChannel = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The factory gives the view model a new CouponRepository, and ViewModelProvider keeps the
        // same view model across configuration changes of this activity.
        couponViewModel = ViewModelProvider(this, CouponViewModelFactory(CouponRepository())).get(CouponViewModel::class.java)
        val binding = DataBindingUtil.setContentView<CouponCenterBinding>(this, R.layout.coupon_center_activity)
        binding.setCouponViewModel(couponViewModel)
        binding.setBindingHandler(this)
        // The adapter must exist before setupListeners runs; if these two calls were swapped,
        // attachListener would be skipped on a null adapter and row buttons would do nothing.
        initRecyclerView()
        setupListeners()
    }

    override fun onResume() {
        super.onResume()
        // The list loads on every resume, not only on first creation, so returning from other
        // screens shows fresh claim states.
        if (LoginStorage.isLoggedIn){
            loadCoupons()
        }else{
            // Request code 1002 is the value onActivityResult checks to decide between reloading
            // and finishing.
            LoginSelectorActivity.start(this, 1002)
        }
    }

    private fun setupListeners() {
        findViewById<RelativeLayout>(ViewIds.layoutMyCoupon).setOnClickListener { view ->
            val intent = Intent(
                this@CouponCenterActivity,
                MyDiscountCouponActivity::class.java
            )
            // The "my coupons" layout opens MyDiscountCouponActivity in a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
        // Registers this activity as the adapter's CouponActionListener, which sends the claim and
        // remind taps to the override methods below.
        couponListAdapter?.attachListener(this)
    }

    /**
     * 加载优惠券列表*/
    private fun loadCoupons() {
        queryChannel = intent.getIntExtra("queryChannel", 108)
        // The callback passes a flag to toggleLayout that hides or shows the layout, and the
        // observer rebuilds the sections every time the returned LiveData emits a list.
        couponViewModel.getCouponListData(queryChannel){ viewGone ->
            toggleLayout(viewGone)
        }.observe(this){ couponList ->
            showCouponList(this, couponList)
        }
    }

    /**
     * True hides the layoutMyCoupon view and false shows it; a view that is not found is ignored.
     */
    private fun toggleLayout(viewGone: Boolean) {
        val layoutCenterEmpty = findViewById<RelativeLayout>(ViewIds.layoutMyCoupon)
        if (viewGone) {
            if (layoutCenterEmpty != null) {
                layoutCenterEmpty.gone()
            }
        } else {
            if (layoutCenterEmpty != null) {
                layoutCenterEmpty.visible()
            }
        }
    }

    private fun showCouponList(
        activity: CouponCenterActivity,
        couponList: List<CouponItemModel>
    ) {
        // Shows the same layout again whenever a list arrives, whatever toggleLayout did before.
        val layoutEmpty = activity.findViewById<RelativeLayout>(ViewIds.layoutMyCoupon)
        if (layoutEmpty != null) {
            layoutEmpty.visible()
        }
        val couponItems: MutableList<CouponItem> = ArrayList()
        val allDetailList: MutableList<CouponDetailItem> = ArrayList()
        val goodsDetailList: MutableList<CouponDetailItem> = ArrayList()
        val categoryDetailList: MutableList<CouponDetailItem> = ArrayList()
        val categoryStampsDetailList: MutableList<CouponDetailItem> = ArrayList()
        for (couponItemModel in couponList) {
            // Models with no adaptProductType are skipped. Types 1, 2, 4 and 5 each go to their
            // own list, and any other value is dropped.
            val adaptProductType = couponItemModel.rule.adaptProductType ?: continue
            when (adaptProductType) {
                1 -> addCouponDetail(
                    couponItemModel,
                    allDetailList,
                    adaptProductType
                )
                2 -> addCouponDetail(
                    couponItemModel,
                    goodsDetailList,
                    adaptProductType
                )
                4 -> addCouponDetail(
                    couponItemModel,
                    categoryDetailList,
                    adaptProductType
                )
                5 -> addCouponDetail(
                    couponItemModel,
                    categoryStampsDetailList,
                    adaptProductType
                )
            }
        }
        // Sections are added in a fixed order: all vouchers (type 1), category (4), category
        // stamps (5), then merchandise (2). Empty lists add no section, so the adapter positions
        // used as couponType later depend on which sections are present.
        if (allDetailList.isNotEmpty()) {
            couponItems.add(
                CouponItem(
                    CodeUtil.getStringFromResource(R.string.coupon_all_vouchers),
                    allDetailList
                )
            )
        }
        if (categoryDetailList.isNotEmpty()) {
            couponItems.add(
                CouponItem(
                    CodeUtil.getStringFromResource(R.string.coupon_category),
                    categoryDetailList
                )
            )
        }
        if (categoryStampsDetailList.isNotEmpty()) {
            couponItems.add(
                CouponItem(
                    CodeUtil.getStringFromResource(R.string.coupon_category_stamps),
                    categoryStampsDetailList
                )
            )
        }
        if (goodsDetailList.isNotEmpty()) {
            couponItems.add(
                CouponItem(
                    CodeUtil.getStringFromResource(R.string.coupon_merchandise),
                    goodsDetailList
                )
            )
        }
        // Replaces the adapter's whole data set, so rows edited earlier by claim or remind results
        // are rebuilt from the new server data.
        couponListAdapter?.replaceData(couponItems)
    }

    /**
     * Turns one server model into a CouponDetailItem and appends it to the section list it was
     * given; couponType is the adaptProductType of that section.
     */
    private fun addCouponDetail(
        couponItemModel: CouponItemModel,
        detailList: MutableList<CouponDetailItem>,
        couponType: Int
    ) {
        // Holds the claimed percentage as text with two decimals. For example, with total 200 and
        // stock 50 it is 100 × (200 − 50) / 200, which gives "75.00". It stays empty when
        // inventory or stock is null, or when total is 0, which also avoids dividing by zero.
        var percent = ""
        if (couponItemModel.inventory != null) {
            if (couponItemModel.inventory?.stock != null) {
                val stock = couponItemModel.inventory!!.stock!!.toLong()
                if (couponItemModel.inventory!!.total != 0L) {
                    val df = DecimalFormat("0.00")
                    percent = df.format(
                        100.0 * (couponItemModel.inventory!!.total.toDouble() - stock.toDouble()) / couponItemModel.inventory!!.total
                    )
                }
            }
        }
        // 皮肤类型：加速券为 2，全局券为 1，其余为 0
        var skinType = 0
        val extendModel: ExtendModel? = couponItemModel.extend
        if (extendModel != null) {
            // The speed-up flag is checked first, so a coupon with both flags set gets skin 2.
            if (extendModel.isSpeedUp == 1) {
                skinType = 2
            } else {
                val isGlobal: Int? = extendModel.isGlobal
                if (isGlobal != null && isGlobal == 1) {
                    skinType = 1
                }
            }
        }
        // A missing ruleId becomes 0.
        val ruleId: Long = couponItemModel.ruleId?:0

        val adaptUserTypeDescCode: Int? = couponItemModel.adaptUserTypeDescId
        // Type 1 (all vouchers) rows always get an empty picture URL; other types use the style
        // picture, which may be null.
        val pictUrl: String? = if(couponType == 1) "" else couponItemModel.details?.style?.pictureUrl
        val templateId: String = couponItemModel.templateId
        val name: String? = couponItemModel.name
        val usefulTimeType: Int? = couponItemModel.channel?.writeOffChannelDescId
        // The discount value is turned into text here, so the row never formats the number itself.
        val amount: String? = couponItemModel.promotion?.discount?.value?.toString()
        val threshold: Long? = couponItemModel.promotion?.condition?.value
        val couponGetType: Int? = couponItemModel.receiveStatus
        val couponProgress: String = percent
        val startTime: Long? = couponItemModel.acquireExpire?.acquireExpireStart
        // A missing name is passed on as an empty string.
        val couponName: String = couponItemModel.name ?: ""
        // Always null; the row is built with no SKU product id.
        val skuProductIds: Int? = null

        val detail = CouponDetailItem(adaptUserTypeDescCode,
            skinType,
            pictUrl,
            name,
            usefulTimeType,
            amount,
            skuProductIds,
            threshold,
            couponGetType,
            couponProgress,
            startTime,
            templateId,
            ruleId,
            couponName)
        detailList.add(detail)
    }

    private fun initRecyclerView() {
        // Starts with an empty list; showCouponList fills it once data arrives.
        couponListAdapter = CouponListAdapter(this, ArrayList<CouponItem>())
        val linearLayoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(ViewIds.recyclerCoupon)
            .layoutManager = linearLayoutManager
        findViewById<RecyclerView>(ViewIds.recyclerCoupon)
            .adapter = couponListAdapter
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy so the adapter's timers do not keep running after the screen
        // is gone.
        couponListAdapter?.stopTimers()
    }

    /**
     * 立即使用（优惠券中心）*/
    override fun onClickToUse(templateId: Long, ruleId: String?, couponType: Int) {
        // The third argument of the callback is used as an index into the adapter's sections to
        // look up that section's couponType. When the adapter or section is missing, null is
        // passed on.
        DiscountApplyGoodsActivity.start(
            this,
            2,
            templateId,
            couponListAdapter?.items?.get(couponType)?.couponType,
            ruleId
        )
    }

    override fun getCoupon(couponPosition: Int, templateId: String, couponType: Int) {
        // The four row callbacks share one handler and differ only in the action code: 1 claim, 2
        // claim again, 3 remind, 4 cancel remind.
        handleCouponAction(1, couponPosition, templateId, couponType)
    }

    override fun getAgainCoupon(couponPosition: Int, templateId: String, couponType: Int) {
        handleCouponAction(2, couponPosition, templateId, couponType)
    }

    override fun remindMe(couponPosition: Int, templateId: String, couponType: Int) {
        handleCouponAction(3, couponPosition, templateId, couponType)
    }

    override fun cancelRemindMe(couponPosition: Int, couponId: String, couponType: Int) {
        handleCouponAction(4, couponPosition, couponId, couponType)
    }

    /**
     * couponType is the section's index in the adapter and couponPosition is the row's index
     * inside that section; the result handlers use both to find and edit the row.
     */
    private fun handleCouponAction(actionType: Int, couponPosition: Int, couponId: String, couponType: Int) {
        val adapter = couponListAdapter ?: return

        // Claim and remind actions need a login; this login screen is started without a request
        // code, so returning from it is not handled in onActivityResult.
        if (!LoginStorage.isLoggedIn){
            LoginSelectorActivity.start(this)
            return
        }

        when (actionType) {
            1, 2 -> {
                // Claim and claim again make the same request: one CouponNumModel built with 1 and
                // the coupon id, sent on channel "108". The channel does not come from
                // queryChannel.
                val itemModels = mutableListOf(CouponNumModel(1, couponId))
                couponViewModel.getRightAwayCoupon("108", itemModels).observe(this){ result ->
                    onRightAwayCouponResult(adapter, couponType, couponPosition, this, result)
                }
            }
            3 -> {
                couponViewModel.setCouponRemind(couponId, true).observe(this){ result ->
                    onRemindResult(adapter, couponType, couponPosition, result)
                }
            }
            4 -> {
                couponViewModel.setCouponRemind(couponId, false).observe(this){ result ->
                    onCancelRemindResult(adapter, couponType, couponPosition, result)
                }
            }
        }
    }

    private fun onRightAwayCouponResult(
        couponListAdapter: CouponListAdapter,
        couponType: Int,
        couponPosition: Int,
        activity: CouponCenterActivity,
        templateResultsModel: CouponTemplateResults
    ) {
        // Each template result is handled on its own. opStatus 0 shows the server message as a
        // warning, 1 updates the row, and any other status does nothing.
        templateResultsModel.templateResults?.forEach { result ->
            when (result.opStatus) {
                0 -> TipsToast.showWarningTips(result.msg)
                1 -> {
                    TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))
                    val receiveStatus = result.receiveStatus
                    // Sets the row's claim status to the one the server sent back, so the button
                    // changes without reloading the list.
                    couponListAdapter.items[couponType].couponSecurities?.get(couponPosition)?.couponGetType = receiveStatus
                    // Progress is only recalculated when the result carries inventory; otherwise
                    // the row keeps its old progress text.
                    if (result.inventory != null) {
                        var couponProgress = ""
                        // Same claimed-percent formula as in addCouponDetail; a null stock clears
                        // the progress text, and so does a total of 0.
                        if (result.inventory!!.stock != null && result.inventory!!.total != 0L) {
                            val stock: Long = result.inventory!!.stock!!.toLong()
                            val df = DecimalFormat("0.00")
                            couponProgress = df.format(
                                100.0 * (result.inventory!!.total.toDouble() - stock.toDouble()) / result.inventory!!.total
                            )
                        }
                        couponListAdapter.items[couponType].couponSecurities?.get(couponPosition)?.couponProgress = couponProgress
                    }
                    // In RecyclerView's API the second argument is a payload. The section at
                    // position couponType is refreshed and gets couponPosition as its payload.
                    couponListAdapter.notifyItemChanged(couponType, couponPosition)
                    // The report runs inside try so that any exception, including the not-null
                    // assertion on the section's rows, is only logged and the claim result already
                    // shown stays in place.
                    try {
                        DataReport.ReportBuilder(activity)
                            .setType("get_coupon")
                            .setPageName("CouponCenterActivity")
                            .putParam(
                                "coupon", mapOf(
                                    Pair("coupon_id", result.code),
                                    Pair(
                                        "coupon_name",
                                        couponListAdapter.items[couponType].couponSecurities!![couponPosition].name
                                    )
                                )
                            ).setShopId(AddressManager.getStoreIdsString())
                            .setShopName("")
                            .setPageTitle(CodeUtil.getStringFromResource(R.string.coupon_center))
                            .send()
                    } catch (e: Exception) {
                        LogUtil.e("DataUpReport-CouponCenterActivity-Error", e)
                    }
                }
            }
        }
    }

    private fun onRemindResult(
        couponListAdapter: CouponListAdapter,
        couponType: Int,
        couponPosition: Int,
        result: CouponRemindResponseModel
    ) {
        // Only a confirmed success changes the row; a false or null isSuccess leaves the row as it
        // was, with no message.
        if (result.isSuccess == true) {
            // Status 9 is what this screen stores after a reminder is set; cancelling stores 8.
            couponListAdapter.items[
                couponType]
                .couponSecurities?.get(couponPosition)?.couponGetType = 9
            // The toast only appears when the server sends a message.
            result.remindMsg?.let {
                TipsToast.showTips(it)
            }
            couponListAdapter.notifyItemChanged(couponType, couponPosition)
        }
    }

    private fun onCancelRemindResult(
        couponListAdapter: CouponListAdapter,
        couponType: Int,
        couponPosition: Int,
        result: CouponRemindResponseModel
    ) {
        // Like onRemindResult, the row changes only when isSuccess is true, and the message shown
        // here is a fixed string resource.
        if (result.isSuccess == true) {
            couponListAdapter.items[
                couponType]
                .couponSecurities?.get(couponPosition)?.couponGetType = 8
            TipsToast.showTips(R.string.coupon_cancle_remind)
            couponListAdapter.notifyItemChanged(couponType, couponPosition)
        }
    }

    /**
     * Called through the DataLoader interface; it reloads no matter what isViewChanged is.
     */
    override fun loadData(isViewChanged: Boolean) {
        loadCoupons()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the login screen started with request code 1002 reloads
        // the list; every other result closes this screen.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK) {
            //登录成功后，重新加载优惠券
            loadCoupons()
        }else{
            finish()
        }
    }
}
