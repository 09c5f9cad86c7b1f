/*
 * Shows recommended goods, in pages, when a goods search finds nothing, in either a one-column
 * list or a two-column staggered grid that the caller can switch between. The constructor sets up
 * the view model and data binding only when the host is SearchGoodsShowActivity, then adds a
 * header and starts in list mode. applySearch saves the keyword, scrolls to the top, switches
 * layout and loads page 1, and onLoadMore asks for the next page. Each response goes to both
 * adapters, so a layout switch needs no new request. Add-to-cart image taps from either adapter go
 * out through mCategoryAdapterAddCartCallBack.
 */
package cn.velveren.app.search.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.databinding.SearchGoodsEmptyViewBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.search.adapter.GoodsGridAdapter
import cn.velveren.app.search.viewmodel.SearchGoodsResultViewModel
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.binding.setupPullRefresh
import cn.velveren.app.utils.binding.isAllowedItemStore
import kotlinx.android.synthetic.main.search_goods_empty_view.view.search_empty_list

/**
 * Implements LoadMoreListener so that the pull-refresh setup can call onLoadMore when the user
 * scrolls to the end.
 */
class SearchGoodsEmptyView : ConstraintLayout, LoadMoreListener {

    private var viewContext: Context? = null
    private var searchKeyword: String = ""

    private var viewModel: SearchGoodsResultViewModel? = null

    private val pageSize = 20 //每页数量

    /**
     * Last page loaded. It changes only inside the response callbacks: reset to 1 on a new search
     * and raised by one for each next page.
     */
    private var pageNumber = 1

    /**
     * 1 means list and 2 means grid. It starts at 1 to match initViews, so an early
     * switchViewType(1) does nothing.
     */
    private var viewType: Int = 1

    /**
     * Both adapters are lazy, but initViews touches each, so both exist once construction ends.
     */
    private val lineAdapter: GoodsGridAdapter by lazy {
        GoodsGridAdapter(R.layout.category_goods_with_video_list_item, arrayListOf(), 1)
    }

    private val gridAdapter: GoodsGridAdapter by lazy {
        GoodsGridAdapter(R.layout.category_goods_with_video_grid_item, arrayListOf(), 1)
    }

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        // In any other host viewModel stays null and there is no binding, so applySearch and
        // onLoadMore send no requests.
        if (context is SearchGoodsShowActivity) {
            viewContext = context
            // The provider is given the activity, so the view model is scoped to it and the
            // activity gets the same instance.
            viewModel = ViewModelProvider(context).get(SearchGoodsResultViewModel::class.java)
            val binding: SearchGoodsEmptyViewBinding = DataBindingUtil.inflate(
                LayoutInflater.from(context),
                R.layout.search_goods_empty_view,
                this, true
            )
            binding.setSearchData(viewModel)
            binding.setListData(this) // 设置实现接口的对象
        } else {
            LayoutInflater.from(context).inflate(R.layout.search_goods_empty_view, this, true)
        }
        // Must run after inflation, because initViews reads search_empty_list from the inflated
        // layout.
        initViews()
    }

    private fun initViews() {
        addHeaderView()
        showLinearLayout()
        bindAddCartListener(gridAdapter)
        bindAddCartListener(lineAdapter)
    }

    /**
     * 设置加入购物车
     */
    private fun bindAddCartListener(adapter: GoodsGridAdapter?) {
        // The callback property is read at tap time, so a callback assigned after construction
        // still takes effect.
        adapter?.let { gridAdapter ->
            gridAdapter.onImageClickListener = { goodsItem, intArray, bitmap ->
                mCategoryAdapterAddCartCallBack?.invoke(goodsItem, intArray, bitmap)
            }
        }
    }

    var mCategoryAdapterAddCartCallBack: ((goodsItem: GoodsItem, intArray: IntArray, bitmap: Bitmap) -> Unit)? = null


    /**
     * 展示表格样式
     */
    private fun showGridLayout() {
        search_empty_list.setAdapter(gridAdapter)
        // Removes the decoration at index 0 so repeated switches do not stack
        // GridSpacingDecoration. List mode removes it the same way.
        if (search_empty_list.refreshableView.itemDecorationCount > 0) {
            search_empty_list.refreshableView.removeItemDecorationAt(0)
        }
        val staggeredGridLayoutManager = StaggeredGridLayoutManager(
            2,
            StaggeredGridLayoutManager.VERTICAL
        )
        // Lets the layout manager move items between the two columns to fill gaps.
        staggeredGridLayoutManager.gapStrategy = StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS;
        search_empty_list.refreshableView.setStaggeredGridLayoutManager(staggeredGridLayoutManager)

        search_empty_list.refreshableView.addItemDecoration(GridSpacingDecoration())
        search_empty_list.refreshableView.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.color_f0f2f4
            )
        )
        search_empty_list.setBackgroundColor(Color.parseColor("#f0f2f4"))
        gridAdapter.refresh()
        // Pull-refresh is wired again with whichever adapter is now shown.
        setupPullRefresh(search_empty_list, gridAdapter, null, this)
    }

    /**
     * 展示列表样式
     */
    private fun showLinearLayout() {
        search_empty_list.setAdapter(lineAdapter)
        if (search_empty_list.refreshableView.itemDecorationCount > 0) {
            search_empty_list.refreshableView.removeItemDecorationAt(0)
        }
        search_empty_list.refreshableView.setLinearLayoutManager(
            LinearLayoutManager(context).apply {
                orientation = LinearLayoutManager.VERTICAL
            }
        )
        search_empty_list.setBackgroundColor(Color.WHITE)
        lineAdapter.refresh()
        setupPullRefresh(search_empty_list, lineAdapter, null, this)
    }

    /**
     * 添加头部view
     */
    private fun addHeaderView() {
        // Inflated with no parent and added once, from initViews, so it persists across layout
        // switches.
        val soldHeaderView = LayoutInflater.from(context)
            .inflate(R.layout.search_goods_empty_header_view, null)
        search_empty_list.refreshableView.addHeaderView(soldHeaderView)
    }

    fun applySearch(newType: Int, search: String) {
        searchKeyword = search
        search_empty_list.refreshableView.scrollToPosition(0)
        switchViewType(newType)
        // Requests page 1 with pageSize 20 and the allowed stores, and passes the other arguments
        // unchanged.
        viewModel?.getSearchRecommended(
            1,
            pageSize,
            null,
            getStoreInfoVOList(),
            2,
            LoginStorage.getUid2(),
            4
        ) {
            pageNumber = 1
            lineAdapter.bindRecommendedData(
                viewContext!!,
                it,
                searchKeyword
            )
            gridAdapter.bindRecommendedData(
                viewContext!!,
                it,
                searchKeyword
            )
        }
    }

    /**
     * Example: a store with storeId 5 and a null storeType gives {storeId=5, storeType=-1}. A
     * store with a null storeId is skipped.
     */
    private fun getStoreInfoVOList(): List<Map<String, Any?>> {
        val list: MutableList<Map<String, Any?>> = mutableListOf()
        val allowedStoreList =
            AddressManager.getDoorData().storeList.filter { it.isAllowedItemStore() }
        for (address in allowedStoreList) {
            val storeId: Long = address.storeId ?: continue
            val storeMap: Map<String, Any?> = mapOf(
                "storeId" to address.storeId,
                "storeType" to (address.storeType ?: -1L)
            )
            list.add(storeMap)
        }
        return list
    }

    /**
     * 切换排列类型
     */
    fun switchViewType(newType: Int) {
        // Returning early on the same type avoids resetting the adapter and layout manager.
        if (newType == viewType) return
        viewType = newType
        // Any value other than 1 or 2 still updates viewType but changes no layout.
        when (newType) {
            1 -> showLinearLayout()
            2 -> showGridLayout()
        }
    }

    //上拉加载事件
    override fun onLoadMore() {
        viewModel?.apply {
            // Example: after page 1 it requests page 2, and pageNumber becomes 2 only when that
            // response arrives.
            recommendNextPage(
                pageNumber + 1,
                pageSize,
                null,
                getStoreInfoVOList(),
                2,
                LoginStorage.getUid2(),
                4
            ) {
                // The label is needed because the block runs with the view model as its receiver.
                this@SearchGoodsEmptyView.pageNumber++
                lineAdapter.bindRecommended(
                    viewContext!!,
                    it,
                    searchKeyword
                )
                gridAdapter.bindRecommended(
                    viewContext!!,
                    it,
                    searchKeyword
                )
            }
        }
    }


}
