/*
 * Runs the goods search screen by switching among three stacked views that share one container.
 * The first is a pull-to-refresh list with history, found keywords and often-bought goods, the
 * second a keyword suggestion list, and the third a result view with a filter drawer. Text typed
 * into the search title flows through switchToSearch or showKeywordState, which show suggestions
 * or history. Taps on history, suggestions or the search action go to applySearch, which resets
 * filters and shows results. Data arrives as LiveData from SearchViewModel, observed with the
 * activity as owner, and cart additions go through CartManager, which refreshes the cart badge.
 */
package cn.velveren.app.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.databinding.SearchGoodsBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.search.adapter.GoodsListAdapter
import cn.velveren.app.search.adapter.KeywordAdapter
import cn.velveren.app.search.model.SearchKeywordModelItem
import cn.velveren.app.search.repository.ScreeningDataProvider
import cn.velveren.app.search.viewmodel.SearchViewModel
import cn.velveren.app.search.viewmodel.SearchViewModelFactory
import cn.velveren.app.search.widget.HistorySearchView
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.isAllowedItemStore
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.activity_search_goods_show.*

/**
 * 商品搜索页
 */
class SearchGoodsShowActivity : BaseActivity() {
    companion object {
        /**
         * Used both as the requested page size for often-bought goods and as the display cap, so a
         * response of 5 items shows only the first 3.
         */
        const val PAGE_SIZE = 3
        /**
         * Keys and values for the event built in reportSearch; STAT_TAG is only the log tag used
         * when sending that event throws.
         */
        const val STAT_PARAM_KEY_WORD = "keyword"
        const val STAT_PARAM_SEARCH_INDEX = "search_index"
        const val STAT_SEARCH_TYPE = "search_type"
        const val STAT_SEARCH_TYPE_HOT = "hot"
        const val STAT_SEARCH_TYPE_LATEST = "latest"
        const val STAT_TAG = "DataUpReport-SearchGoodsShowActivity-Error"
        const val STAT_TYPE_SEARCH = "search"

        /**
         * The hint travels under "search_edit_hint", the same key initData reads back, and an
         * empty default leaves the screen on its own default or server hint.
         */
        fun start(context: Context, editHint: String = "") {
            val intent = Intent(context, SearchGoodsShowActivity::class.java)
            intent.putExtra("search_edit_hint", editHint)
            // Assigning flags replaces any existing ones; CLEAR_TOP removes activities above an
            // existing instance of this screen instead of stacking a second one.
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                // Starting an activity from a non-Activity context requires NEW_TASK, so it is
                // added only in that case.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    // Created on first access, which is the setViewModel call in onCreate; the factory injects the
    // ScreeningDataProvider used for filter data.
    private val viewModel: SearchViewModel by lazy {
        ViewModelProvider(this, SearchViewModelFactory(ScreeningDataProvider())).get(SearchViewModel::class.java)
    }

    private var historySearchView: HistorySearchView? = null
    private var moreView: View? = null
    // A non-empty value takes precedence over the server hint: initSearchTitle shows it and
    // loadSearchHint returns early.
    private var editHint: String? = ""
    var adapter: KeywordAdapter? = null
    // Filled by loadSearchHint and passed with the default hint when no hint was supplied.
    var mJumpLink: String? = ""
    // Backing list shared with KeywordAdapter, so it must be cleared and refilled in place,
    // followed by a notify, rather than reassigned.
    var datas: ArrayList<SearchKeywordModelItem> = ArrayList()
    private var goodsAdapter: GoodsListAdapter? = GoodsListAdapter()
    private var pageIndex = 1
    private var searchKeyword: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        // The layout is bound first because every later step touches views from it.
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<SearchGoodsBinding>(
                this,
                R.layout.activity_search_goods_show
        )
        binding.setViewModel(viewModel)
        // A lifecycle owner lets LiveData bound in the layout update the views.
        binding.lifecycleOwner = this
        // Data requests start before the views are initialised; LiveData only delivers to an
        // observer once its owner is started, by which time initViews has created
        // historySearchView.
        initData()
        initViews()
    }

    private fun initData() {
        if (intent.hasExtra("search_edit_hint")) {
            editHint = intent.getStringExtra("search_edit_hint")
        }
        loadSearchHistory(true)
        loadFoundKeywords()
        refreshCartCount()
        loadSearchHint()
        loadOftenBuyGoods()
    }

    private fun initViews() {
        initSearchTitle()
        initPullToRefresh()
        initLateralScreening()
        initGoodsList()
        bindSearchGoodsView()
        // Locked closed, the drawer cannot be swiped open by the user and is opened only through
        // openLateralCall.
        lateralScreeningDraw.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    /**
     * 绑定搜索结果列表，设置打开筛选抽屉和加购的回调
     */
    private fun bindSearchGoodsView() {
        searchGoodsShowView.bind(this)
        searchGoodsShowView.openLateralCall = {
            lateralScreeningDraw.openDrawer(lateralScreening)
        }
        setupAddCartCallback()
    }

    private fun initGoodsList() {
        rclKeyword.layoutManager = LinearLayoutManager(this)
        adapter = KeywordAdapter(this, datas)
        rclKeyword.adapter = adapter
        rclKeyword.adapter?.notifyDataSetChanged()
        // A suggestion tap is reported as a non-hot search with its position, runs the search,
        // records it in history, then empties the suggestion list.
        adapter?.setOnItemClickListener { keyword, position ->
            reportSearch(false, position, keyword)
            applySearch(keyword)
            historySearchView?.addHistory(keyword)
            datas.clear()
            adapter?.notifyDataSetChanged()
        }
    }

    /**
     * 初始化搜索栏的提示文字和回调
     */
    private fun initSearchTitle() {
        // Uses the default string resource when no hint came with the intent, otherwise the
        // supplied hint; mJumpLink is usually still empty at this point.
        val isEmpty = TextUtils.isEmpty(editHint)
        if (isEmpty) {
            searchTitle.setSearchHint(CodeUtil.getStringFromResource(R.string.home_top_search_hint), mJumpLink ?: "")
        } else {
            editHint?.let { searchTitle.setSearchHint(it, mJumpLink ?: "") }
        }
        // Content changes both toggle views and load data, while showSearchNameCall only toggles
        // visibility without any request.
        searchTitle.searchContentCall = {
            switchToSearch(it)
        }
        searchTitle.showSearchNameCall = {
            showKeywordState(it)
        }
        searchTitle.searchGoodsCall = {
            applySearch(it)
        }
    }

    private fun initPullToRefresh() {
        val linearLayoutManager = LinearLayoutManager(this)
        linearLayoutManager.orientation = LinearLayoutManager.VERTICAL

        // 初始化历史搜索的布局
        pullToRefreshLayout.refreshableView.setLinearLayoutManager(linearLayoutManager)
        pullToRefreshLayout.refreshableView.setAdapter(goodsAdapter)
        pullToRefreshLayout.setHeaderMode(1)
        pullToRefreshLayout.setFooterMode(1)
        // Tapping an often-bought item adds one unit of it to the cart.
        goodsAdapter?.onItemClickListener = {
            addToCart(it)
        }
        initHistoryView()
    }

    private fun initHistoryView() {
        historySearchView = HistorySearchView(this).also {
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitting the content.
            it.setLayoutParams(FrameLayout.LayoutParams(-1, -2))
            // Added as a list header, so history and found keywords scroll above the often-bought
            // goods.
            pullToRefreshLayout.refreshableView.addHeaderView(it)
            it.deleteHistoryCall = {
                deleteHistoryItem(it)
            }
            it.itemClickCall = {
                applySearch(it)
            }
            it.clearHistoryCall = {
                clearHistory()
            }
        }

    }

    /**
     * 常购清单的更多icon
     */
    private fun addOftenBuyMore() {
        // Inflated once and reused, and the header check below keeps repeated loads from adding it
        // twice.
        if (moreView == null) {
            moreView = LayoutInflater.from(this).inflate(R.layout.item_search_often_buy_more, null)
            moreView?.findViewById<TextView>(R.id.search_often_buy_more)?.setSingleClickListener {
                OftenBuyActivity.start(this)
                DataReportHelper.reportElementTap(this, SearchGoodsShowActivity::class.java.simpleName, "click_viewmore")
            }
        }
        val refreshableView = pullToRefreshLayout.refreshableView
        if (moreView != null && !(refreshableView as SamsRecyclerView).isHeaderView(moreView)) {
            refreshableView.addHeaderView(moreView)
        }
    }

    private fun removeOftenBuyMore() {
        val view = pullToRefreshLayout.refreshableView
        // The view is removed only when it is currently a header.
        if ((view as SamsRecyclerView).isHeaderView(moreView)) {
            view.removeHeaderView(moreView)
        }
    }

    private fun initLateralScreening() {
        // Confirming closes the drawer and forwards the price range strings and the filter flags
        // to the result view.
        lateralScreening.confirmCall = { lowStr, highStr, storeType, allPromotion, availGoods ->
            lateralScreeningDraw.closeDrawer(lateralScreening)
            searchGoodsShowView.applyFilter(lowStr, highStr, storeType, allPromotion, availGoods)
        }
    }

    /**
     * 搜索栏输入为空时展示历史搜索和常购清单，否则展示联想词列表
     */
    private fun switchToSearch(it: String) {
        // Empty text reloads history and shows the history list; otherwise stale suggestions are
        // cleared at once before new ones load.
        if (TextUtils.isEmpty(it)) {
            loadSearchHistory(true)
            hideAllViews()
            pullToRefreshLayout.visibility = View.VISIBLE
        } else {
            datas.clear()
            adapter?.notifyDataSetChanged()
            searchGoods(it)
            hideAllViews()
            rclKeyword.visibility = View.VISIBLE
        }
    }

    // Visibility-only counterpart of switchToSearch.
    private fun showKeywordState(it: String) {
        if (TextUtils.isEmpty(it)) {
            hideAllViews()
            pullToRefreshLayout.visibility = View.VISIBLE
        } else {
            hideAllViews()
            rclKeyword.visibility = View.VISIBLE
        }
    }

    private fun applySearch(it: String) {
        // Filters reset so each new keyword starts unfiltered.
        lateralScreening.resetFilters()
        searchTitle.showSearchText(it)
        hideAllViews()
        searchGoodsShowView.visibility = View.VISIBLE
        searchGoodsShowView.setSearchContent(it)
        // Leftover suggestions are dropped as the result view takes over.
        datas.clear()
        loadScreeningData(it)
    }

    /**
     * 隐藏联想词列表、搜索结果页和历史搜索页
     */
    private fun hideAllViews() {
        rclKeyword.visibility = View.GONE
        searchGoodsShowView.visibility = View.GONE
        pullToRefreshLayout.visibility = View.GONE
    }

    /**
     * 删除单个历史搜索后重新加载历史搜索
     */
    private fun deleteHistoryItem(it: String) {
        // Once removal completes, history is reloaded with isHistory set to false.
        viewModel.removeHistory(it).observe(this) {
            loadSearchHistory(false)
        }
    }

    /**
     * 清空全部历史搜索
     */
    private fun clearHistory() {
        viewModel.clearSearchHistory().observe(this) {
            // After clearing, the history view receives null rather than an empty list.
            historySearchView?.setHistoryData(null)
        }
    }

    private fun loadSearchHistory(isHistory: Boolean) {
        viewModel.getSearchHistory().observe(this) {
            historySearchView?.setHistoryData(it, isHistory)
        }
    }

    private fun loadFoundKeywords() {
        viewModel.loadSearchFound(getStoreIds()).observe(this) {
            historySearchView?.setFoundData(it)
        }
    }

    private fun loadScreeningData(keyword: String?) {
        viewModel.getScreeningItems().observe(this) {
            lateralScreening.setData(it)
        }
    }

    private fun loadSearchHint() {
        if (!TextUtils.isEmpty(editHint)) {
            return
        }
        viewModel.loadSearchModel(getStoreIds()).observe(this) {
            // English users get searchTextEn, others searchText; a null text becomes an empty
            // hint.
            val searchText = if (LanguageUtil.isEnglish()) {
                it.searchTextEn ?: ""
            } else {
                it.searchText ?: ""
            }
            searchTitle.setSearchHint(searchText, it.jumpLink ?: "")
            mJumpLink = it.jumpLink
        }
    }

    private fun loadOftenBuyGoods() {
        // Often-bought goods are loaded only for logged-in users.
        if (!LoginStorage.isLoggedIn()) {
            return
        }
        viewModel.getOftenBuyGoods(PAGE_SIZE, pageIndex).observe(this) {
            // A null response changes nothing, an empty one removes the more header, and a
            // non-empty one adds it and shows at most PAGE_SIZE items: 2 items show both, 5 show
            // the first 3.
            it?.apply {
                if (isNotEmpty()) {
                    addOftenBuyMore()
                    if (it.count() > PAGE_SIZE) {
                        goodsAdapter?.setItems(it.subList(0, PAGE_SIZE))
                    } else {
                        goodsAdapter?.setItems(it)
                    }
                } else {
                    removeOftenBuyMore()
                }
            }
        }
    }

    /**
     * 添加购物车
     */
    private fun addToCart(item: GoodsItem) {
        // Always one unit of the item's spuId in the item's own store.
        val skus = mutableListOf(
            CartAddGoodsItem(
                spuId = item.spuId,
                storeId = item.storeId,
                increaseQuantity = 1
            )
        )
        // The add result is observed but its value is not used here.
        viewModel.addCart(skus).observe(this) {
            // 添加购物车接口成功消息
        }
    }

    /**
     * 购物车商品数量
     */
    internal fun refreshCartCount() {
        // On success the title badge shows totalGoodsNum, and failures leave the badge unchanged.
        CartManager.getTotalGoodsNum(this) {
            onSuccess {
                searchTitle.setCarNumber(it.totalGoodsNum)
            }
            onError {
                // 购物车接口失败消息
            }
        }
    }

    private fun getStoreIds(): ArrayList<Long> {
        val list = ArrayList<Long>()
        // Stores without an id are skipped: ids 7, null and 9 give [7, 9].
        for (item in AddressManager.getDoorData().storeList) {
            item.storeId ?: continue
            list.add(item.storeId!!)
        }
        return list
    }

    /**
     * 按关键词搜索联想词列表
     */
    private fun searchGoods(keyword: String) {
        searchKeyword = keyword
        val storeList = buildStoreParams()

        // Requests page 1 with 10 suggestions and replaces the list contents with the response.
        viewModel.searchKeyword(1, 10, keyword).observe(this) {
            datas.clear()
            datas.addAll(it)
            adapter?.notifyDataSetChanged()
        }
    }

    private fun buildStoreParams(): List<Map<String, Any?>> {
        val list = ArrayList<Map<String, Any?>>()
        // Only stores passing isAllowedItemStore are kept, a null id skips the store and a null
        // storeType becomes -1, so (storeId 5, storeType null) yields {storeId=5, storeType=-1}.
        for (item in AddressManager.getDoorData().storeList.filter {
            it.isAllowedItemStore()
        }) {
            item.storeId ?: continue
            list.add(
                mapOf(
                    "storeId" to item.storeId,
                    "storeType" to (item.storeType ?: -1L)
                )
            )
        }
        return list
    }

    private fun setupAddCartCallback() {
        // The result view passes the tapped item, its screen point and a bitmap. The bitmap flies
        // to the title's cart icon, and the listener then adds one unit to the cart.
        searchGoodsShowView.mCategoryAdapterAddCartCallBack = { goodsItem, point, bitmap ->
            val shoppingCard = searchTitle.getShoppingCard()
            FlyAnimationUtil.startFlyIfVisible(
                point,
                0,
                0,
                shoppingCard,
                this,
                search_goods_parent,
                bitmap,
                listener = {
                    val skus = arrayListOf(
                        CartAddGoodsItem(
                            spuId = goodsItem.spuId,
                            storeId = goodsItem.storeId,
                            increaseQuantity = 1
                        )
                    )
                    CartManager.addCart(
                        this,
                        skus
                    ) {
                        onSuccess {
                            // The badge refreshes only when result is exactly true; false or null
                            // leaves it unchanged.
                            if (it.result == true) {
                                refreshCartCount()
                            }
                        }
                        onError {
                            // Errors show a toast only when they carry a message.
                            it.message?.let {
                                TipsToast.showTips(it)
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * 上报搜索
     */
    private fun reportSearch(isHotWord: Boolean, index: Int, keyword: String?) {
        // Any exception while building or sending the report is logged so reporting failures never
        // interrupt the search.
        try {
            DataReport.ReportBuilder(this)
                .setPageName(javaClass.simpleName)
                .setType(STAT_TYPE_SEARCH)
                .putParam(STAT_PARAM_KEY_WORD, keyword ?: "")
                .putParam(STAT_SEARCH_TYPE, if (isHotWord) STAT_SEARCH_TYPE_HOT else STAT_SEARCH_TYPE_LATEST)
                .putParam(STAT_PARAM_SEARCH_INDEX, "$index")
                .send()
        } catch (e: Exception) {
            LogUtil.e(STAT_TAG, e)
        }
    }
}
