/*
 * Shows a bottom sheet of coupons for a store and its products, lets the user tick some, and
 * returns the ticked ones through onCouponsSelected. The view model loads and holds the CouponPair
 * list. The adapter, the tap handler and confirm all read or change the checked flags in that same
 * list. onCreateView must run before onViewCreated, because it builds the adapter that the tap
 * handler is attached to. Coupons of type "5" form one group and all other coupons form another,
 * and each group allows one ticked coupon at a time.
 */
package cn.velveren.app.settle.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.dialog.BottomDialogFragment
import cn.velveren.app.cart.model.CouponProductModel
import cn.velveren.app.databinding.SettleCouponDialogBinding
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.settle.model.CouponEntity
import cn.velveren.app.settle.dialog.viewmodel.SettleCouponViewModel
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.view.adapter.SingleTypeAdapter

class SettleCouponDialog(
    private val storeInfo: StoreRequestInfoModel? = null,
    private val ids: Array<String> = emptyArray(),
    private val product: List<CouponProductModel> = mutableListOf(),
    private val multiSelect: Boolean = false,
    private val autoSelect: Boolean = false
) : BottomDialogFragment(), LoadMoreListener, DataLoader {

    private val viewModel by lazy {
        ViewModelProvider(this).get(SettleCouponViewModel::class.java)
    }
    private var binding: SettleCouponDialogBinding? = null
    private lateinit var mAdapter: SingleTypeAdapter<CouponPair>
    /**
     * Receives the ticked coupons on confirm; if it is unset, the choice is dropped and the dialog
     * still closes.
     */
    var onCouponsSelected: ((Array<CouponEntity>) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding: SettleCouponDialogBinding = DataBindingUtil.inflate(inflater, R.layout.dialog_settle_coupon, container, false)
        binding.run {
            lifecycleOwner = this@SettleCouponDialog
            setClickHandler(this@SettleCouponDialog)
            setBindingCallback(this@SettleCouponDialog)
            setCouponModel(viewModel)
            // The adapter shows the view model's coupon list, so changes to its CouponPair flags
            // reach both the rows and confirmClick.
            mAdapter = SingleTypeAdapter(
                requireContext(),
                R.layout.settle_coupon_item,
                viewModel.coupons
            )
            setRecyclerModel(mAdapter)
        }
        // The local binding shadows this field, so the outer instance is named explicitly to store
        // it.
        this@SettleCouponDialog.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The selection inputs go into the view model before loadData, so the load can use them.
        viewModel.selectedIds = ids
        viewModel.flag = autoSelect
        loadData(false)

        // Worked case: types 5, 1, 5 with the first two ticked; tapping the third unticks the
        // first, ticks the third and refreshes, leaving the type 1 coupon and the last type 5
        // coupon ticked.
        mAdapter.clickListener = setClickListener@{ position, list, view1 ->
            val couponPair: CouponPair = list[position]
            // Taps on coupons whose isValid is false do nothing.
            if(!couponPair.coupon.isValid()) return@setClickListener
            // Snapshot of the ticked coupons, taken before this tap changes anything.
            val checkedCoupons = list.filter { it.checked }.map { it.coupon }
            // Tapping a ticked coupon unticks only that coupon; nothing else in the list changes.
            if (couponPair.checked) {
                // 取消勾选
                view1.findViewById<CheckBox>(ResourceIds.ViewIds.couponCheckBox).run { isChecked = !isChecked; couponPair.checked = isChecked }
            } else {
                // Types are compared as strings, so a coupon with a null type falls into the
                // non-"5" group.
                if (TextUtils.equals(couponPair.coupon.couponType, "5")) {
                    // 类型为 5 的券（同类只能选一张）
                    val exist = checkedCoupons.filter { TextUtils.equals(it.couponType, "5") }.isNotEmpty()
                    if (exist) {
                        // 选过同种的券，覆盖
                        list.filter { it.checked }.filter { TextUtils.equals(it.coupon.couponType, "5") }.run {
                            if(isNotEmpty()) {
                                val first = first()
                                first.checked = false
                                // The checkbox is flipped and its new state copied into the pair,
                                // so the model matches what the row shows.
                                view1.findViewById<CheckBox>(ResourceIds.ViewIds.couponCheckBox).run { isChecked = !isChecked; couponPair.checked = isChecked }
                                // refresh redraws the unticked coupon's row, which is not the
                                // tapped view.
                                mAdapter.refresh()
                            }
                        }
                    } else {
                        // 没有选过同种的券
                        view1.findViewById<CheckBox>(ResourceIds.ViewIds.couponCheckBox).run { isChecked = !isChecked; couponPair.checked = isChecked }
                    }
                } else {
                    // 类型 5 以外的券（全部共用，只能选一张）
                    val exist = checkedCoupons.filter { !TextUtils.equals(it.couponType, "5") }.isNotEmpty()
                    if (exist) {
                        // The same replacement as for type "5", applied to all other types as one
                        // shared group.
                        list.filter { it.checked }.filter { !TextUtils.equals(it.coupon.couponType, "5") }.run {
                            if(isNotEmpty()) {
                                val first = first()
                                first.checked = false
                                view1.findViewById<CheckBox>(ResourceIds.ViewIds.couponCheckBox).run { isChecked = !isChecked; couponPair.checked = isChecked }
                                mAdapter.refresh()
                            }
                        }
                    } else {
                        view1.findViewById<CheckBox>(ResourceIds.ViewIds.couponCheckBox).run { isChecked = !isChecked; couponPair.checked = isChecked }
                    }
                }
            }
        }
        requireView().findViewById<ImageView>(ResourceIds.ViewIds.couponCloseButton).setOnClickListener {
            dismissClick(it)
        }
        requireView().findViewById<Button>(ResourceIds.ViewIds.couponConfirmButton).setOnClickListener {
            confirmClick(it)
        }
    }

    private fun dismissClick(view: View) {
        dismiss()
    }

    private fun confirmClick(view: View) {
        // Collects the ticked coupons in list order; an empty array is delivered if none are
        // ticked.
        val selectedCoupons = viewModel.coupons.filter { it.checked }.map { it.coupon }.toTypedArray()
        onCouponsSelected?.invoke(selectedCoupons)
        dismiss()
    }

    override fun loadData(isLoadMore: Boolean) {
        val firstProduct = product.firstOrNull()
        val storeId = firstProduct?.storeId
        // Without store info nothing can be loaded, so the dialog closes; the state-loss variant
        // avoids failing if state was already saved.
        if (storeInfo == null) {
            dismissAllowingStateLoss()
            return
        }
        // The callback shows the confirm button only when coupons were found; view may be null by
        // then, hence the safe calls.
        viewModel.loadData(
            storeInfo,
            storeId.toString(),
            product,
            multiSelect
        ) { hasCoupon ->
            view?.findViewById<Button>(ResourceIds.ViewIds.couponConfirmButton)?.visibility = if (hasCoupon) View.VISIBLE else View.GONE
        }
    }

    override fun onLoadMore() {
        viewModel.loadNextPage()
    }

    override fun getWindowAnimations() = R.style.BottomAnimStyle
}
