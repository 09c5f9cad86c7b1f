/*
 * Shows the user's usable coupons in a vertical list and links to the coupon center. The layout is
 * inflated and bound in onCreateView, and onViewCreated fetches that same binding to attach the
 * loading state and the view model. It then builds the list and wires the clicks, and only after
 * that starts the coupon request. The view model asks for coupons with status 1. Each list it
 * emits goes into the adapter, and loading changes show or hide the coupon center entry. The same
 * request runs again on resume and on every loadData call.
 */
package cn.velveren.app.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.coupon.CouponCenterActivity
import cn.velveren.app.databinding.CouponBaseBinding
import cn.velveren.app.discount.adapter.DiscountCouponAdapter
import cn.velveren.app.discount.model.DiscountCouponItem
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.view.LoadingView
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 可用优惠券列表页
 */
class DiscountCouponFragment : Fragment(), DataLoader {

    /**
     * Stays null until initRecyclerView runs in onViewCreated; other classes can read it but only
     * this class assigns it.
     */
    var adapter: DiscountCouponAdapter? = null
        private set

    /**
     * Created on first access from a factory holding a new DiscountCouponRepository; the provider
     * is scoped to this fragment, so later accesses reuse the same view model.
     */
    private val viewModel: DiscountViewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(DiscountCouponRepository()))
            .get(DiscountViewModel::class.java)
    }

    // 数据绑定
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The view is inflated without attaching it to the container and then bound, so
        // onViewCreated can look this binding up again from the root view; if binding yields null
        // the fragment returns no view.
        val base = DataBindingUtil.bind<CouponBaseBinding>(
            inflater.inflate(
                R.layout.fragment_discoucoupon,
                container,
                false
            )
        )
        return base?.root

    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val base = DataBindingUtil.getBinding<CouponBaseBinding>(view)

        // The fragment itself acts as the layout's DataLoader for loading state, and the view
        // model supplies the coupon state.
        base?.setLoadingState(this)
        base?.setCouponState(viewModel)
        // This must come before observeCoupons: showCoupons writes through the adapter, and while
        // it is null the update is silently skipped.
        initRecyclerView()

        setupLoadingView()
        observeCoupons()
    }

    private fun setupLoadingView() {
        // The !! throws if either view is missing from the layout; the loading view's refresh
        // action opens the coupon center, the same as tapping that entry.
        view?.findViewById<LoadingView>(ResourceIds.ViewIds.loadingView)!!.setRefreshListener {
            context?.let { CouponCenterActivity.start(it) }
        }

        view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.couponCenterLayout)!!
            .setOnClickListener {
                onCouponCenterClick(it)
            }
    }


    private fun onCouponCenterClick(view: View) {
        context?.let {
            CouponCenterActivity.start(it)
        }
    }

    private fun observeCoupons() {
        // The callback hides the coupon center entry while loading is shown and shows it
        // otherwise, and each emitted list is drawn only while the view lifecycle is active.
        viewModel.getCouponListData(1) { showLoading ->
            val couponCenterView = view?.findViewById<RelativeLayout>(ResourceIds.ViewIds.couponCenterLayout)
            if (showLoading) {
                couponCenterView?.gone()
            } else {
                couponCenterView?.visible()
            }
        }   //获取优惠券列表数据
           .observe(viewLifecycleOwner)
           { couponList ->
               showCoupons(couponList)  //展示优惠券列表
           }

    }



    private fun showCoupons(coupons: List<DiscountCouponItem>) {
        val couponCenterView = view
            ?.findViewById<RelativeLayout>(ResourceIds.ViewIds.couponCenterLayout)

        // After data arrives the entry is shown regardless of the last loading callback.
        couponCenterView?.setVisibility(View.VISIBLE)

        adapter?.setData(coupons)
    }



    private fun initRecyclerView() {
        // Starts empty; setData later refills this same list in place.
        adapter = DiscountCouponAdapter(context, mutableListOf()) // 创建一个空的列表
        view?.findViewById<LoadingView>(ResourceIds.ViewIds.loadingView)!!.setEmptyText(CodeUtil.getStringFromResource(R.string.discount_coupon_no_coupons_available)) // 优惠券为空
        view?.findViewById<RecyclerView>(ResourceIds.ViewIds.couponRecyclerView)?.apply {  // 优惠券列表项初始化
            layoutManager = LinearLayoutManager(context)
            // Inside apply the bare name adapter is the RecyclerView's property, so the qualified
            // this is needed to read the fragment's field.
            adapter = this@DiscountCouponFragment.adapter
        }
    }

    override fun onResume() {
        super.onResume()
        // onResume follows onViewCreated, so on first display the request is issued twice.
        observeCoupons()
    }

    override fun loadData(isRefresh: Boolean) {
        // isRefresh is ignored; every reload repeats the same status-1 request.
        observeCoupons()
    }
}
