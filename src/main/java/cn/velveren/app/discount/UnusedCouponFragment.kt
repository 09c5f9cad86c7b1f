/*
 * Lists the coupons that are still available to the user, using the same layout and flow as the
 * expired page. It binds the view to the fragment and to its own DiscountViewModel, then prepares
 * the empty view and the adapter. After that it observes the list the view model returns for
 * request value 2. On each emission the loading layout is hidden before the adapter receives the
 * data.
 */
package cn.velveren.app.discount

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.databinding.CouponBaseBinding
import cn.velveren.app.discount.adapter.OverdueCouponAdapter
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.view.LoadingView
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.utils.CodeUtil

class UnusedCouponFragment : Fragment(), DataLoader {

    /**
     * Set only in initViews; it stays null until the view has been created.
     */
    var couponAdapter: OverdueCouponAdapter? = null
        private set

    /**
     * Each fragment gets its own DiscountViewModel through ViewModelProvider(this).
     */
    private val viewModel by lazy {
        createViewModel()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_discoucoupon, container, false)
        return DataBindingUtil.bind<CouponBaseBinding>(view)?.root
    }

    private fun createViewModel(): DiscountViewModel {
        val factory =
            ViewModelFactory(DiscountCouponRepository())
        return ViewModelProvider(this, factory).get(DiscountViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DataBindingUtil.bind<CouponBaseBinding>(view)?.apply {
            this.loadingState = this@UnusedCouponFragment
            this.couponState = viewModel
        }
        // Order matters: the adapter must exist before loadCoupons runs, or early data is lost
        // through the null-safe setData call.
        initViews()
        loadCoupons()

    }

    private fun loadCoupons() {
        viewModel.getCouponListData(2).observe(viewLifecycleOwner) {
            // !! throws if view is null, which the viewLifecycleOwner-bound observer avoids by
            // running only while the view is alive.
            view?.findViewById<RelativeLayout>(ViewIds.couponLoadingLayout)!!.visibility = View.GONE
            couponAdapter?.setData(it)
        }
    }

    private fun initViews() {
        // Hides the no-data button inside the loading view's empty state, if that view has one.
        view?.findViewById<LoadingView>(ViewIds.couponLoadingView)!!.getEmptyView()?.findViewById<TextView>(R.id.loading_no_data_btn)
            ?.let {
                it.gone()
            }
        view?.findViewById<LoadingView>(ViewIds.couponLoadingView)!!
            .setEmptyText(CodeUtil.getStringFromResource(R.string.discount_coupon_no_coupons_over_available))
        couponAdapter = OverdueCouponAdapter(
            context,
            ArrayList(),
            CouponStatus.ItemUnUseDiscount.code
        )
        view?.findViewById<RecyclerView>(ViewIds.couponRecyclerView)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = couponAdapter
        }
    }

    /**
     * The refresh flag plays no part; every call adds a fresh observer through loadCoupons.
     */
    override fun loadData(refresh: Boolean) {
        loadCoupons()
    }
}
