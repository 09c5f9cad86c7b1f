/*
 * Shows a paged list of frequently bought goods and adds a tapped item to the cart. onCreate binds
 * a SearchViewModel built directly over a ScreeningDataProvider, wires the recycler view and loads
 * page 1. Load-more callbacks fetch further pages, and page holds the next page number to request.
 * Each item click goes through addToCart to the view model.
 */
package cn.velveren.app.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.databinding.SearchListBinding
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.search.adapter.GoodsListAdapter
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.search.viewmodel.SearchViewModel
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView

class OftenBuyActivity : BaseActivity(),  LoadMoreListener, DataLoader {

    private var viewModel: SearchViewModel? = null
    private var adapter: GoodsListAdapter? = GoodsListAdapter()
    /**
     * Next page to request; it advances only when a response has items, so the next load-more asks
     * again for a page that came back empty.
     */
    private var page: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val provider = ScreeningDataProvider()
        // Built with its constructor rather than a ViewModelProvider, so a new instance is made
        // whenever the activity is recreated.
        viewModel = SearchViewModel(provider)
        val binding = DataBindingUtil.setContentView<SearchListBinding>(
            this,
            R.layout.activity_often_buy
        )
        binding.setSearchModel(viewModel)
        // The activity acts as both list handler and click handler for the layout's bindings.
        binding.setListHandler(this)

        binding.setClickHandler(this)
        binding.lifecycleOwner = this

        setupRecyclerView()
        loadData(false)
    }

    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        (findViewById<PullToRefreshRecyclerView>(R.id.rv_often_buy).refreshableView as SamsRecyclerView).setLinearLayoutManager(layoutManager)
        (findViewById<PullToRefreshRecyclerView>(R.id.rv_often_buy).refreshableView as SamsRecyclerView).setAdapter(adapter)
        // Any tapped item goes straight to addToCart.
        adapter?.onItemClickListener = { item: GoodsItem ->
            addToCart(item)
        }
    }

    /**
     * Refresh: resets page to 1, fetches the first PAGE_SIZE items and replaces the adapter
     * contents; after a non-empty first page, page becomes 2.
     */
    override fun loadData(showProgress: Boolean) {
        page = 1
        viewModel?.refreshOftenBuyGoods(PAGE_SIZE, 1, showProgress)?.observe(this, Observer { items: List<GoodsItem> ->
            if (items.isNotEmpty()) {
                page++
                adapter?.setItems(items)
            }
        })
    }

    /**
     * Appends the page that page names; after the first page it asks for page 2 and moves page to
     * 3 when items arrive.
     */
    override fun onLoadMore() {
        viewModel?.loadMoreOftenBuyGoods(PAGE_SIZE, page)?.observe(this, Observer { items: List<GoodsItem> ->
            if (items.isNotEmpty()) {
                page++
                adapter?.addItems(items)
            }
        })
    }

    private fun addToCart(item: GoodsItem) {
        val goodsItems: MutableList<CartAddGoodsItem> = ArrayList()
        // Wraps the tapped item in a one-entry list built from its spuId and storeId.
        goodsItems.add(CartAddGoodsItem(0, item.spuId, item.storeId, 1, false))
        viewModel?.addCart(goodsItems)?.observe(this, Observer<Any>(){ result: Any? -> onCartAdded(result) })
    }

    private fun onCartAdded(result: Any?) {
        // The add-to-cart result is not used here
    }

    companion object {

        /**
         * Items requested per page for both refresh and load-more.
         */
        const val PAGE_SIZE: Int = 10

        fun start(context: Context) {
            context.startActivity(Intent(context, OftenBuyActivity::class.java))
        }

    }

}
