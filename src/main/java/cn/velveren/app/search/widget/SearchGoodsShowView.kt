/*
 * Shows search results for a keyword as a paged goods list that can switch between a one-column
 * list and a two-column staggered grid. Filter-bar clicks, applyFilter and setSearchContent change
 * the sort and filter state in this view, then call reload, which clears the list and asks the
 * view model for page 1. onLoadMore asks for the next page with the same state. Both adapters, and
 * the empty view, send image clicks to one shared add-to-cart callback. bind must run first,
 * because it gets the view model and inflates the child views that every other method looks up by
 * id.
 */
package cn.velveren.app.search.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.databinding.CategoryBinding
import cn.velveren.app.category.views.GoodsFilterToolsView
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.util.getVideoPlayerPoint
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.search.adapter.GoodsGridAdapter
import cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.binding.isAllowedItemStore
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView

class SearchGoodsShowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ConstraintLayout(context, attrs, defStyle), LoadMoreListener {
    /**
     * Shared add-to-cart hook: image clicks in both adapters and in the empty view all land here,
     * and nothing happens while it is null.
     */
    var mCategoryAdapterAddCartCallBack: ((
        goodsItem: GoodsItem,
        location: IntArray,
        bitmap: Bitmap
    ) -> Unit)? = null
    /**
     * Invoked only when the filter bar reports FILTRATE_ACTION; that click does not reload, and
     * the chosen filters arrive later through applyFilter.
     */
    var openLateralCall: (() -> Unit)? = null
    /**
     * Set by setupFilterTools to 0 for composite, 3 for price and 1 for sales volume, then sent as
     * a string on every request.
     */
    private var sortType = 0
    private var hasPromotion = false
    /**
     * Number of the last page loaded. reload resets it to 1, and onLoadMore asks for pageIndex + 1
     * and advances it only in the success callback.
     */
    private var pageIndex = 1
    private val pageSize = 20
    private var searchContent = ""
    private var extraParams: List<Map<String, Any>> = ArrayList()
    /**
     * Each layout mode has its own adapter, kept for the whole life of the view, so switching
     * modes just swaps adapters and moves the current items across.
     */
    private val gridAdapter by lazy {
        GoodsGridAdapter(R.layout.category_goods_with_video_grid_item, ArrayList())
    }
    /**
     * Stays -1 until a sort option is clicked, and is then replaced by the ordinal from
     * toSortOrdinal.
     */
    private var sortOrder = -1
    /**
     * Cleared and rebuilt on every applyFilter call, so flags from an earlier filter never carry
     * over.
     */
    private var filterFlagValues = ArrayList<Int>()
    private val lineAdapter by lazy {
        GoodsGridAdapter(R.layout.category_goods_with_video_list_item, ArrayList<GoodsItem>(), 2)
    }
    private var viewModel: SearchGoodsResultViewModel? = null
    private var filterPriceLow = ""
    private var filterPriceHigh = ""
    /**
     * Looked up by id on each access rather than cached, so it is only valid once bind has
     * inflated the layout.
     */
    private val searchRecyclerView get() = findViewById<CategoryPullRecycleView>(ResourceIds.ViewIds.search_list)
    /**
     * Whichever adapter is attached right now; it becomes null if the attached adapter is not a
     * GoodsGridAdapter.
     */
    private val searchRecyclerAdapter: GoodsGridAdapter?
        get() {
            return searchRecyclerView?.refreshableView?.adapter as? GoodsGridAdapter
        }

    /**
     * Gets the view model before inflating, so the binding receives a non-null view model, and
     * only then runs setupViews, which needs the inflated children.
     */
    fun bind(owner: ViewModelStoreOwner) {
        viewModel = ViewModelProvider(owner).get(SearchGoodsResultViewModel::class.java)
        DataBindingUtil.inflate<CategoryBinding>(
            LayoutInflater.from(context),
            R.layout.search_goods_show_view,
            this,
            true
        ).apply {
            setSearchData(viewModel)
            setListData(this@SearchGoodsShowView)
        }
        setupViews()
    }

    /**
     * Starts in line mode. Both adapters get the click forwarding up front, so it is already in
     * place whichever one is attached later.
     */
    private fun setupViews() {
        setupFilterTools()
        applyLineLayout()
        bindAdapter(gridAdapter)
        bindAdapter(lineAdapter)
        val searchEmptyView = findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view)
        searchEmptyView.mCategoryAdapterAddCartCallBack = { data, intArr, bit ->
            mCategoryAdapterAddCartCallBack?.invoke(data, intArr, bit)
        }
        // Casts the context to SearchGoodsShowActivity to act as lifecycle owner, so this view can
        // only be bound when hosted in that activity.
        viewModel?.filterToolsVisibility?.observe(context as SearchGoodsShowActivity, Observer {
            findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view).visibility = it
        })

        val loadingView = findViewById<LoadingView>(ResourceIds.ViewIds.search_loading_view)
        // The loading view's retry runs a plain reload without pull-to-refresh.
        loadingView?.setRefreshListener{
            reload(false)
        }
        // 监听RecyclerView滚动状态变化
        searchRecyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Posting defers the spacing calculation until after the pending layout pass,
                    // so it runs against the settled item positions.
                    searchRecyclerView.post {
                        searchRecyclerAdapter?.itemSpacing =
                            searchRecyclerView.refreshableView.getVideoPlayerPoint()

                    }
                }
            }
        })
    }

    enum class SortOrder {
        ASC,         // 正序
        DESC         // 倒序
    }

    // 1 为正序，2 为倒序，其余返回 -1
    private fun toSortOrdinal(order: Int): Int =
        when (order) {
            // ASC.ordinal is 0 and DESC.ordinal is 1. For example, a price click with order 2
            // leaves sortType 3 and sortOrder 1.
            1 -> SortOrder.ASC.ordinal
            2 -> SortOrder.DESC.ordinal
            else -> -1
        }

    private fun setupFilterTools() {
        // Each sort choice resets paging through reload(false), so results in another order never
        // get mixed with pages already loaded.
        findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view)?.mOnClickFilterView =
            { order, position ->
                when (position) {
                    GoodsFilterToolsView.FilterToolsCompanion
                        .OrderObject.COMPOSITE -> {
                        sortType = 0
                        sortOrder = toSortOrdinal(order)
                        reload(false)
                    }

                    GoodsFilterToolsView.FilterToolsCompanion
                        .OrderObject.PRICE -> {
                        sortType = 3
                        sortOrder = toSortOrdinal(order)
                        reload(false)
                    }

                    GoodsFilterToolsView.FilterToolsCompanion
                        .OrderObject.SALES_VOLUME -> {
                        sortType = 1
                        sortOrder = toSortOrdinal(order)
                        reload(false)
                    }

                    GoodsFilterToolsView.FilterToolsCompanion
                        .OrderObject.FILTRATE_ACTION -> {
                        openLateralCall?.invoke()
                    }

                    else -> {}
                }
            }
        findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view)?.switchLayoutModel = {
            val isLineLayout = (searchRecyclerView.refreshableView as SamsRecyclerView).layoutManager is LinearLayoutManager
            if (isLineLayout) {
                // The empty view types follow the same numbering as showEmptyHint: 2 for grid and
                // 1 for line.
                findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view)?.switchViewType(2)
                applyGridLayout()
            } else {
                findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view)?.switchViewType(1)
                applyLineLayout()
            }
        }
    }

    private fun applyGridLayout() {
        // Captures the items before the adapter is swapped, because searchRecyclerAdapter points
        // at the new adapter right after setAdapter.
        val list = searchRecyclerAdapter?.mData
        searchRecyclerView.setAdapter(gridAdapter)
        val recyclerView = searchRecyclerView.refreshableView as SamsRecyclerView
        recyclerView.setBackgroundColor(Color.parseColor("#F0F2F4"))
        // Removes the decoration at index 0 before grid mode adds its GridSpacingDecoration, so
        // switching back and forth does not stack spacing.
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        recyclerView.setStaggeredGridLayoutManager(StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).apply {
            // 允许在列之间移动项目以减少间隙
            gapStrategy =
                StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS
        })
        recyclerView.addItemDecoration(GridSpacingDecoration())
        recyclerView.setBackgroundColor(
            ContextCompat.getColor(
                context, R.color.color_f0f2f4
            )
        )
        searchRecyclerView.setBackgroundColor(Color.parseColor("#f0f2f4"))
        findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view)
            .setFilterIcon(R.drawable.ic_category_goods_grid)
        // Moves the captured items into the newly attached adapter, or an empty list if there was
        // no adapter, so switching keeps the results without a new request.
        searchRecyclerAdapter?.bindGoods(list?:ArrayList())
    }

    private fun applyLineLayout() {
        // Same capture-before-swap step as in applyGridLayout, so the list keeps its items across
        // the mode change.
        val list = searchRecyclerAdapter?.mData
        searchRecyclerView.setAdapter(lineAdapter)
        val recyclerView = searchRecyclerView.refreshableView as SamsRecyclerView
        recyclerView.setBackgroundColor(Color.parseColor("#F0F2F4"))
        if (recyclerView.itemDecorationCount > 0) {
            recyclerView.removeItemDecorationAt(0)
        }
        findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view)
            .setFilterIcon()
        (searchRecyclerView.refreshableView as SamsRecyclerView).apply {
            setLinearLayoutManager(LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            })
        }
        searchRecyclerView.setBackgroundColor(Color.WHITE)
        searchRecyclerAdapter?.bindGoods(list?:ArrayList())
    }

    /**
     * A new keyword clears both price bounds but keeps the sort and the flag filters, then reloads
     * from page 1.
     */
    fun setSearchContent(content: String) {
        this.searchContent = content
        filterPriceLow = ""
        filterPriceHigh = ""
        reload(false)
    }

    /**
     * 显示空布局内容
     */
    private fun showEmptyHint() {
        // The empty view is told the current mode (1 for line, 2 for grid) and the keyword. The
        // filter bar icon is set to match the mode first.
        val searchEmptyView = findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view)
        val isLineLayout = (searchRecyclerView.refreshableView as SamsRecyclerView).layoutManager is LinearLayoutManager
        searchEmptyView?.run {
            val filterTools = this@SearchGoodsShowView.findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view)
            if (isLineLayout) filterTools.setFilterIcon() else filterTools.setFilterIcon(R.drawable.ic_category_goods_grid)
            visibility = VISIBLE
            applySearch(if (isLineLayout) 1 else 2, searchContent)
        }
    }
    /**
     * Replaces all filter state at once. isOnly adds flag 4 and isSearch adds flag 8, so both true
     * gives [4, 8], and isGift goes to hasPromotion on its own.
     */
    fun applyFilter(
        lowStr: String,
        highStr: String,
        isOnly: Boolean,
        isSearch: Boolean,
        isGift: Boolean
    ) {
        this.filterPriceLow = lowStr
        this.filterPriceHigh = highStr
        filterFlagValues.clear()
        this.hasPromotion = isGift
        if (isOnly) {
            filterFlagValues.add(4)
        }
        if (isSearch) {
            filterFlagValues.add(8)
        }
        findViewById<GoodsFilterToolsView>(ResourceIds.ViewIds.search_goods_filter_tools_view).apply {
            // The filter button shows as selected when a price bound is non-empty or any of the
            // three switches is on.
            setFilterSelected(!TextUtils.isEmpty(lowStr) || !TextUtils.isEmpty(highStr) || isOnly || isSearch || isGift)
        }
        reload(false)
    }
    /**
     * Clears the list, hides the empty view and scrolls to the top before asking for page 1, so
     * old items never stay on screen under new criteria.
     */
    fun reload(needPull:Boolean) {
        findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view).visibility = View.GONE
        searchRecyclerAdapter?.bindGoods(ArrayList())
        pageIndex = 1
        (searchRecyclerView.refreshableView as SamsRecyclerView).scrollToPosition(0)
        viewModel?.run {
            if (TextUtils.isEmpty(searchContent)) {
                searchContent = ""
            }
            getSearchGoods(
                pageNum = 1,
                pageSize = pageSize,
                storeInfoVOList = getStoreInfoVOList(),
                keyword = searchContent,
                filter = filterFlagValues,
                isPromotional = hasPromotion,
                uid = LoginStorage.getUid2(),
                recommendStType = extraParams,
                maxPrice = filterPriceHigh,
                minPrice = filterPriceLow,
                sortType.toString(),
                sortType = sortOrder.toString(),
                needPull
            ) {
                // The counter is also reset when the list is cleared, so a failed reload leaves it
                // at 1. The next load-more then continues from the cleared first page.
                pageIndex = 1
                // A null dataList leaves the list cleared with no empty hint, while an empty but
                // non-null list shows the hint.
                val dataList = it.dataList
                if (dataList != null) {
                    if (dataList.isEmpty()) {
                        showEmptyHint()
                    } else {
                        findViewById<SearchGoodsEmptyView>(ResourceIds.ViewIds.search_goods_empty_view).visibility = View.GONE
                        searchRecyclerAdapter?.bindGoods(dataList, context, searchContent = searchContent)
                        searchRecyclerView.post {
                            searchRecyclerAdapter?.itemSpacing = searchRecyclerView.refreshableView.getVideoPlayerPoint()
                        }
                    }
                }
            }
        }
    }
    /**
     * Sends the same criteria as the last reload, but through the silent request and with the next
     * page number.
     */
    override fun onLoadMore() {
        viewModel?.run {
            if (TextUtils.isEmpty(searchContent)) {
                searchContent = ""
            }
            getSearchGoodsSilently(
                pageNum = pageIndex + 1,
                pageSize = pageSize,
                storeInfoVOList = getStoreInfoVOList(),
                keyword = searchContent,
                filter = filterFlagValues,
                isPromotional = hasPromotion,
                uid =LoginStorage.getUid2(),
                recommendStType = extraParams,
                maxPrice = filterPriceHigh,
                minPrice = filterPriceLow,
                sortType.toString(),
                sortType = sortOrder.toString(),
            ) {
                // Runs only when the request succeeds. For example, after a reload pageIndex is 1,
                // so this asks for page 2 and then moves pageIndex to 2.
                pageIndex++
                searchRecyclerAdapter?.bindSearchGoods(it.dataList, context, search = searchContent)
                searchRecyclerView.post {
                    searchRecyclerAdapter?.itemSpacing = searchRecyclerView.refreshableView.getVideoPlayerPoint()
                }
            }
        }
    }
    /**
     * Builds the store list sent with each request from the stores in AddressManager's door data
     * that pass isAllowedItemStore.
     */
    private fun getStoreInfoVOList(): List<Map<String, Any>> {
        val list = arrayListOf<Map<String, Any>>()
        val storeList = AddressManager.getDoorData().storeList
        for (addressRecommendStoreInfoItem in storeList.filter { it.isAllowedItemStore() }) {
            // A store with a null id is skipped, and a null storeType is sent as -1L, so each
            // entry always has both keys.
            val storeId = addressRecommendStoreInfoItem.storeId ?: continue
            val storeType = addressRecommendStoreInfoItem.storeType
            list.add(
                mapOf(
                    "storeId" to storeId,
                    "storeType" to (storeType ?: -1L),
                )
            )
        }
        return list
    }
    /**
     * Forwards image clicks to mCategoryAdapterAddCartCallBack, which is read at click time, so a
     * callback assigned after bind still takes effect.
     */
    private fun bindAdapter(goodsAdapter: GoodsGridAdapter?) {
        goodsAdapter?.onImageClickListener = { goodsItem, location, bitmap ->
            mCategoryAdapterAddCartCallBack?.invoke(goodsItem, location, bitmap)
        }
    }
}
