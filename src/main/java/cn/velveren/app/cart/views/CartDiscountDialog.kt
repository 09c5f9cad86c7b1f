/*
 * Shows a bottom sheet listing the coupons handed in at construction and lets the user claim one.
 * onViewCreated has to build the adapter first, then give it the coupons, then register this
 * dialog as its listener, because both later steps do nothing while the adapter is still null.
 * Adapter callbacks come back here. onStockChanged asks CouponManager to claim a coupon for a
 * vendor and, on success, updates that row and sends a report. onCartUpdated opens
 * DiscountApplyGoodsActivity and closes the sheet.
 */
package cn.velveren.app.cart.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.cart.adapter.CouponAdapter
import cn.velveren.app.cart.listener.CartUpdateListener
import cn.velveren.app.cart.model.NotReceivedCouponsModel
import cn.velveren.app.coupon.CouponManager
import cn.velveren.app.databinding.CartDiscountBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.discount.model.CouponNumModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.getPageTitle
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * Besides filling the adapter, coupons is read again in onStockChanged to take the coupon name at
 * the clicked index for the report.
 */
class CartDiscountDialog(val coupons: List<NotReceivedCouponsModel>? = null) : BottomSheetDialogFragment(), View.OnClickListener,
    CartUpdateListener {

    private var adapter: CouponAdapter? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = DataBindingUtil.inflate<CartDiscountBinding>(
            inflater, R.layout.cart_discount_dialog_fragment,
            container, false
        )
        // The binding is only used to inflate; every view is later found by id through
        // requireView.
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        updateCoupons()
        registerAdapterListener()
    }

    private fun registerAdapterListener() {
        adapter?.run {
            setListener(this@CartDiscountDialog)
        }
    }

    private fun setupViews() {
        // Starts with an empty list; updateCoupons then hands the real coupons to the adapter.
        adapter = CouponAdapter(requireContext(), ArrayList())
        requireView().findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.discountRecyclerView).layoutManager = LinearLayoutManager(requireContext())
        requireView().findViewById<MaxHeightRecyclerView>(ResourceIds.ViewIds.discountRecyclerView).adapter = adapter
        requireView().findViewById<AppCompatImageView>(ResourceIds.ViewIds.discountCloseIcon).setOnClickListener(this)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.discountTitle).text = CodeUtil.getStringFromResource(R.string.discount_coupon)
        requireView().findViewById<TextView>(ResourceIds.ViewIds.discountRuleHint).text = CodeUtil.getStringFromResource(R.string.cart_coupon_goods_rule_hit)
    }

    private fun updateCoupons() {
        adapter?.run {
            setData(coupons)
        }
    }

    override fun onClick(v: View) {
        // Only the close icon is given this listener, and a click dismisses only when the id
        // matches R.id.cart_discount_iv_close.
        if (v.id == R.id.cart_discount_iv_close) {
            dismiss()
        }
    }

    override fun onStockChanged(vendorAccountId: String?, index: Int) {
        // A null vendor id skips the claim request entirely.
        if (vendorAccountId != null) {
            val couponNumModels = ArrayList<CouponNumModel>()
            couponNumModels.add(CouponNumModel(1, vendorAccountId))
            CouponManager.getRightAwayCoupon("", this, couponNumModels) {
                onSuccess {
                    // Each template result is handled on its own: status 1 is a claimed coupon,
                    // status 0 shows the server's message as a warning, and any other status is
                    // ignored.
                    it.templateResults?.forEach { templateResult ->
                        when (templateResult.opStatus) {
                            1 -> {
                                TipsToast.showSuccessTips(CodeUtil.getStringFromResource(R.string.coupon_get_success))
                                val receiveStatus = templateResult.receiveStatus
                                // index comes from the adapter callback; it picks both the entry
                                // whose receiveStatus is replaced and the row that is redrawn,
                                // passing "refresh" as the change payload.
                                adapter?.dataList?.get(index)?.receiveStatus = receiveStatus
                                adapter?.notifyItemChanged(index, "refresh")
                                // A failure while building or sending the report is only logged,
                                // so the success toast and the row update already done are kept.
                                try {
                                    DataReport.ReportBuilder(requireContext())
                                            .setType("get_coupon")
                                            .setPageName("CartDiscountDialogFragment")
                                            .setPageTitle(getPageTitle("CartDiscountDialogFragment"))
                                            .putParam("coupon", mapOf("coupon_id" to templateResult.code, "coupon_name" to (coupons?.get(index)?.couponVO?.name
                                                    ?: "")))
                                            .setShopId(AddressManager.getStoreIdsString())
                                            .setShopName("")
                                            .setPageTitle(CodeUtil.getStringFromResource(R.string.coupon_my_discount))
                                            .send()
                                } catch (e: Exception) {
                                    LogUtil.e("DataUpReport-CartDiscountDialogFragment-error", e)
                                }
                            }
                            0 -> TipsToast.showWarningTips(templateResult.msg)
                        }
                    }
                }
                onError {
                    // Shows the error text only when it has a message; otherwise the failure
                    // passes silently.
                    it.message?.let { message -> TipsToast.showTips(message) }
                }
            }
        }
    }

    override fun onCartUpdated(id: Long?, code: String?, pageName: String?) {
        // Opens the goods page only when an id is given, but the sheet is dismissed in either
        // case.
        id?.run { DiscountApplyGoodsActivity.start(requireContext(), 2, id, pageName, code) }
        dismiss()
    }
}
