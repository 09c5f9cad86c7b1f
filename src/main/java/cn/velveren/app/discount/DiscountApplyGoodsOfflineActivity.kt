/*
 * Shows a pull-to-refresh list of goods tied to one promotion, whose id arrives in the launching
 * intent. onCreate binds the layout to a DiscountViewModel and to the activity itself, then builds
 * the adapter over the view model's applyGoodsList. After that it reads the id and starts the
 * first load. The first load and every later page go through the view model with the same
 * promotionId.
 */
package cn.velveren.app.discount

import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.databinding.DiscountListBinding
import cn.velveren.app.discount.adapter.ApplyGoodsAdapter
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.selectaddress.decoration.AddressDivider
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.tencent.srmsdk.utils.CodeUtil

class DiscountApplyGoodsOfflineActivity : BaseActivity(), LoadMoreListener, DataLoader {

    /**
     * Built on first access; ViewModelProvider keeps one instance per activity, so it survives
     * configuration changes.
     */
    private val viewModel by lazy {
        createViewModel()
    }

    companion object
    /**
     * Stays 0 until initData reads the intent; that value then drives every load and load-more
     * call.
     */
    var promotionId: Long = 0

    var mAdapter: ApplyGoodsAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<DiscountListBinding>(
            this,
            R.layout.activity_discount_apply_goods_offline
        )
        binding?.apply {
            discountData = viewModel
            // The activity fills both skuData and listData, as it implements LoadMoreListener and
            // DataLoader.
            skuData = this@DiscountApplyGoodsOfflineActivity
            listData = this@DiscountApplyGoodsOfflineActivity
            lifecycleOwner = this@DiscountApplyGoodsOfflineActivity
        }
        // initRecyclerView must run first: it creates mAdapter, which initData hands to the list
        // before loading.
        initRecyclerView()
        initData()
    }

    private fun createViewModel(): DiscountViewModel {
        val factory = ViewModelFactory(DiscountCouponRepository())
        return ViewModelProvider(this, factory).get(DiscountViewModel::class.java)
    }

    private fun initRecyclerView() {
        findViewById<PullToRefreshRecyclerView>(ViewIds.applyGoodsRefreshList).setHeaderMode(17)
        findViewById<PullToRefreshRecyclerView>(ViewIds.applyGoodsRefreshList).setFooterMode(36)
        val samsRecyclerView =
            findViewById<PullToRefreshRecyclerView>(ViewIds.applyGoodsRefreshList).refreshableView as SamsRecyclerView
        samsRecyclerView.setNestedScrollingEnabled(true)
        samsRecyclerView.setBackgroundColor(CodeUtil.getColorFromResource(R.color.white))
        samsRecyclerView.addItemDecoration(AddressDivider(this, DividerItemDecoration.VERTICAL))
        mAdapter = ApplyGoodsAdapter(this, viewModel.applyGoodsList)
    }

    private fun initData() {
        // An intent without this extra yields 0.
        promotionId = intent.getLongExtra("promotionId", 0)
        findViewById<PullToRefreshRecyclerView>(ViewIds.applyGoodsRefreshList).setAdapter(mAdapter)
        loadData(false)
    }

    override fun loadData(refresh: Boolean) {
        viewModel.loadApplyGoodsList(refresh, promotionId)
    }

    override fun onLoadMore() {
        viewModel.loadMoreApplyGoods(promotionId)
    }
}
