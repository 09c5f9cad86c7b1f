/*
 * Shows one category's goods in a paged list that can switch to a staggered grid, with a drop-down
 * of first-level categories and a row of sub-category tabs. The first-level list comes either from
 * a JSON bundle in the intent or from CategoryApi queries by grouping and navigation id. Picking a
 * tab stores it in selectedCategory and loads goods through loadGoodsByCategory, applying the
 * price, delivery, promotion and sort choices held in filterParams. Pull-to-refresh steps to the
 * previous tab, and load-more at the end of a tab steps to the next one. Report parameters, the
 * fast-delivery flag and the chosen delivery ids live in the companion object, so every instance
 * shares them.
 */
package cn.velveren.app.category

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.cart.model.TotalGoodsNumItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.cart.ui.CategoriesFragment
import cn.velveren.app.category.adapter.CategoryAdapter
import cn.velveren.app.category.model.CategoryEntity
import cn.velveren.app.category.model.CategoryFirstData
import cn.velveren.app.category.model.DeliveryTypeEntity
import cn.velveren.app.category.viewmodel.CategoryApi
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.category.views.CategoryGoodsTypeView
import cn.velveren.app.category.views.CategoryTitleBar
import cn.velveren.app.category.views.FilterMenuPopup
import cn.velveren.app.category.views.GoodsFilterToolsView
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.databinding.CategoryDrawerBinding
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.CategoryEmptyEntity
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.newdc.clearItemDecorations
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.VideoPlayerPoint
import cn.velveren.app.newdc.util.getVideoPlayerPoint
import cn.velveren.app.search.SearchGoodsShowActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.view.LoadingView
import cn.velveren.app.widget.DecimalInputFilter
import cn.velveren.app.widget.pulltorefresh.CategoryFooterLoadingLayout
import cn.velveren.app.widget.pulltorefresh.CategoryHeaderLoadingLayout
import cn.velveren.app.widget.pulltorefresh.CategoryPullRecycleView
import cn.velveren.app.widget.recyclerview.SamsRecyclerView
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonParser
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.hideSoftInput
import com.tencent.srsdk.tipstoast.TipsToast

class CategoryActivity : BaseActivity(), LoadMoreListener, DataLoader {

    /**
     * Supplies the goods and category queries plus the shared paging counter (pageNum, resetPage,
     * nextPage) and the noMoreData and toastMessage LiveData. Being lazy, it is first created in
     * onCreate, when the binding receives it.
     */
    private val viewModel by lazy {
        CategoryApi(ApiServiceProvider)
    }

    /**
     * List-mode adapter. Tapping an item's image starts the fly-to-cart path in
     * productAnimateToAddCart. gridAdapter is built on this adapter's shared item list, so a
     * switch between list and grid keeps the same goods.
     */
    private val listAdapter by lazy {
        CategoryAdapter(R.layout.category_goods_with_video_list_item, R.layout.category_empty_layout, arrayListOf(), true).apply {
            onItemClickListener = { data: GoodsItem, view: AsyncImageView ->
                productAnimateToAddCart(data, view)
            }
        }
    }
    /**
     * Grid counterpart of listAdapter. Both use the same empty layout and the same add-to-cart
     * handling and differ in item layout and the last flag. It shares the list's goods.
     */
    private val gridAdapter by lazy {
        CategoryAdapter(R.layout.category_goods_with_video_grid_item, R.layout.category_empty_layout, listAdapter.getSharedItems(), false).apply {
            onItemClickListener = { data: GoodsItem, view: AsyncImageView ->
                productAnimateToAddCart(data, view)
            }
        }
    }

    /**
     * Runs again on every focus change because a window location can only be read once the title
     * bar has been laid out. The array from resetLocation is filled in place by
     * getLocationInWindow under the class-name key that productAnimateToAddCart later passes to
     * getLocation.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // 记录标题栏右侧视图的位置，作为加购动画的终点
        val endLocation = FlyAnimationUtil.resetLocation(this::class.java.simpleName)
        findViewById<CategoryTitleBar>(R.id.category_title_bar)?.rightChildView?.getLocationInWindow(endLocation)
    }

    /**
     * Both the trigger report and the add-to-cart report (quantity 1, carrying the merged category
     * parameters) are sent before the animation starts, so they go out whatever happens to the add
     * itself. The flying bitmap is a capture of the tapped image and is drawn inside the root
     * coordinator layout.
     */
    internal fun productAnimateToAddCart(data: GoodsItem, view: AsyncImageView) {
        DataReportHelper.reportGoodsTrigger(this@CategoryActivity, data, CategoryActivity::class.java.simpleName)
        val mergedParams = getMergedReportParams()
        DataReportHelper.reportGoodsAddToCart(this@CategoryActivity, data, CategoryActivity::class.java.simpleName, 1, "category" to mergedParams)
        // 1、起点位置
        val startLocation = FlyAnimationUtil.getViewLocation(view)
        val endLocation = FlyAnimationUtil.getLocation(this::class.java.simpleName)
        FlyAnimationUtil.startFly(
            startLocation,
            descLoc = endLocation,
            context = this@CategoryActivity,
            containerView = findViewById<CoordinatorLayout>(R.id.category_second_root_view),
            bitmap = FlyAnimationUtil.captureDrawingCache(view),
            // 飞入动画完成后加购，成功后刷新购物车数量
            listener = AddToCartTask(data, mergedParams, this@CategoryActivity)
        )
    }

    /**
     * Filled by whichever load path runs. The lazy popup takes the list held at its first access
     * as sourceList, and both load paths also call setData, so the popup follows later
     * replacements.
     */
    internal var firstLevelCategories: List<CategoryFirstData> = arrayListOf()

    /**
     * The drop-down fills the screen minus 70dp. For example, if dpToPx(70) gives 210 on a
     * 2400px-high screen, the popup is 2190px tall. Selections are handled by
     * CategoryFilterMenuCallback.
     */
    internal val categoryMenuPopup: FilterMenuPopup<CategoryFirstData> by lazy {
        FilterMenuPopup<CategoryFirstData>(
            this,
            height = PhoneInfoManager.getScreenHeightPx() - DisplayUtil.dpToPx(70),
            itemLayoutRes = R.layout.category_type_menu_list_item,
            sourceList = firstLevelCategories,
            callback = CategoryFilterMenuCallback(this)
        )
    }
    /**
     * The reset button clears isSelected on these same entities, so the delivery adapter must hold
     * this list (initViews passes it to replaceItems) for the reset to show.
     */
    private val deliveryTypeList: List<DeliveryTypeEntity> by lazy {
        DeliveryTypeProvider.getDeliveryTypes()
    }

    /**
     * Starts empty. initViews fills it from deliveryTypeList and attaches it to the drawer's
     * delivery-type grid, and row clicks go to CategoryDeliveryTypeClickListener.
     */
    private var deliveryTypeAdapter: BaseRecyclerAdapter<DeliveryTypeEntity> = BaseRecyclerAdapter(-1, arrayListOf()) {
        setOnCreateViewHolderListener(CategoryDeliveryTypeViewFactory(this@CategoryActivity, this))
        // The binder mirrors each row's selection into selectedDeliveryTypeIds, which is kept in the
        // companion object. It is therefore shared by every instance and outlives this activity until
        // the reset button clears it.
        setOnBindViewHolderListener(CategoryDeliveryTypeBinder(this, this@CategoryActivity))
        onItemClickListener = CategoryDeliveryTypeClickListener(this)
    }

    /**
     * Grouping ids whose last query returned only a CategoryEmptyEntity. When a refresh or
     * load-more lands on one of these tabs, the request is skipped, the empty result is shown and
     * the move continues in the same direction. Only clearFilterParams (the reset button) empties
     * it.
     */
    private var emptyCategoryIds: MutableSet<Long> = LinkedHashSet()

    /**
     * The tab currently chosen in the sub-category view. It stays null until that view's callback
     * fires, and every goods load that reads it is skipped while it is null.
     */
    private var selectedCategory: CategoryEntity? = null

    /**
     * Set to Refresh or LoadMore by loadData and onLoadMore, and back to Idle once goods or an
     * empty result are shown. The tab callback reads it to decide whether to keep moving past
     * empty tabs.
     */
    private var loadState: LoadState = LoadState.IdleState

    /**
     * Keys are the companion's FILTER_ constants. Prices are Long cents, or -1 when blank. The
     * promotion key exists only while true, delivery ids are a List of Int, and the sort entry
     * maps order and sort. loadGoodsByCategory reads every key with a safe cast, so a missing key
     * means no filter.
     */
    private var filterParams: MutableMap<String, Any> = LinkedHashMap()

    /**
     * Goods of the selected tab across the pages loaded so far. Page 1 replaces the contents and
     * later pages append, and the whole list is handed to the adapter each time.
     */
    private var goodsList: MutableList<GoodsItem> = arrayListOf()

    /**
     * Captured just before a later page is appended so showGoods can restore the scroll position.
     * A value of 0 means jump to the top.
     */
    private var firstVisiblePosition = 0

    /**
     * Order matters. The binding must exist before views are looked up by id. initViews registers
     * the observers and the tab callback before any data can arrive. initLateralScreening comes
     * last, setting list mode and calling loadData(false), which does nothing until a tab is
     * selected.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DataBindingUtil.setContentView<CategoryDrawerBinding>(this, R.layout.category_second_page_activity)
        binding.lifecycleOwner = this
        binding.setSecondaryData(this)
        binding.setFilterData(this)
        binding.setCategoryItem(viewModel)
        initViews()

        // Only Int extras are accepted, which is what launch puts. An extra of any other type
        // falls back to -1. For example, launch(ctx, "12", "34") yields grouping 34 and navigation
        // 12.
        var groupingId: Long = if (this.intent?.extras?.get(GROUPING_ID) is Int)
            (this.intent?.extras?.get(GROUPING_ID) as Int).toLong()
        else
            -1L
        var navigationId: Long = if (this.intent?.extras?.get(NAVIGATION_ID) is Int)
            (this.intent?.extras?.get(NAVIGATION_ID) as Int).toLong()
        else
            -1L
        // The JSON bundle path is taken only when both ids are missing. If just one is -1, the
        // network path still runs and receives that -1.
        if (groupingId == -1L && navigationId == -1L) {
            loadCategoryFirstLevelFromJson()
        } else {
            isFastDelivery = false
            loadCategoryData(groupingId, navigationId)
            // The retry handler re-runs the same query with the ids captured here.
            findViewById<LoadingView>(R.id.category_loading_wrapper).setRefreshListener {
                findViewById<LoadingView>(R.id.category_loading_wrapper).showLoading()
                loadCategoryData(groupingId, navigationId)
            }
            // Observed only on the network path. The base view is shown first, so a status outside
            // the three listed, or a null one, leaves the page showing content.
            viewModel.toastMessage.observe(this) { status: String? ->
                findViewById<LoadingView>(R.id.category_loading_wrapper).showBaseView()
                when (status) {
                    "COMMON_ERROR" -> findViewById<LoadingView>(R.id.category_loading_wrapper).showCommonError()
                    "Success" -> findViewById<LoadingView>(R.id.category_loading_wrapper).showBaseView()
                    "SAMS_NO_NET_WORK" -> findViewById<LoadingView>(R.id.category_loading_wrapper).showNetworkError()
                }
            }
        }
        initLateralScreening()
    }

    /**
     * The bundle carries a JSON array of first-level categories, the grouping id to preselect, the
     * fast-delivery flag and the index of the child tab to select. Gson parses each array element
     * separately into CategoryFirstData.
     */
    private fun loadCategoryFirstLevelFromJson() {
        val categoryFirstListJson = this.intent?.getBundleExtra(CATEGORY_SECOND_BUNDLE)?.getString(CATEGORY_SECOND_LIST, "")
        val currentGroupingId = this.intent?.getBundleExtra(CATEGORY_SECOND_BUNDLE)?.getLong(CATEGORY_SECOND_GROUPING_ID, 0L) ?: 0L
        // isFastDelivery lives in the companion object and is assigned here from the bundle. The
        // id-based path sets it to false in onCreate.
        isFastDelivery = this.intent?.getBundleExtra(CATEGORY_SECOND_BUNDLE)?.getBoolean(CATEGORY_FIRST_IS_FAST_DELIVERY, false) ?: false
        val selectedIndex = this.intent?.getBundleExtra(CATEGORY_SECOND_BUNDLE)?.getInt(CATEGORY_SECOND_SELECTED_INDEX, 0) ?: 0
        val categoryFirstList: ArrayList<CategoryFirstData> = ArrayList()
        val categoryFirstJsonArray: JsonArray = JsonParser().parse(categoryFirstListJson).asJsonArray
        for (jsonElement: JsonElement in categoryFirstJsonArray) {
            val categoryFirst: CategoryFirstData = Gson().fromJson(jsonElement, CategoryFirstData::class.java)
            categoryFirstList.add(categoryFirst)
        }
        firstLevelCategories = categoryFirstList
        if (firstLevelCategories.isNotEmpty()) {
            // indexOfFirst returns -1 when nothing matches, and coercion turns that into 0. For
            // example, with ids [5, 8, 9], a current id of 8 gives 1, while 7 gives -1 and so
            // falls back to the first category.
            val groupingIndex = firstLevelCategories.indexOfFirst { it.groupingId == currentGroupingId }.coerceAtLeast(0)
            categoryMenuPopup.setData(firstLevelCategories)
            categoryMenuPopup.setSelectedPosition(groupingIndex)
            findViewById<CategoryTitleBar>(R.id.category_title_bar).apply {
                // The second argument is true only when exactly one first-level category exists.
                this?.setTitle((firstLevelCategories[groupingIndex].title ?: ""), firstLevelCategories.size == 1)
            }
            findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).setData((firstLevelCategories[groupingIndex].children ?: arrayListOf()), selectedIndex)

            // Builds the click_category report. The base parameters come first, then level "2"
            // from the chosen first-level item and its index, then level "3" from the preselected
            // child. A later putAll overwrites an equal key. Levels 2 and 3 are also stored in the
            // companion, so later cart reports carry them.
            val firstItem = firstLevelCategories[groupingIndex]
            val secondItem = firstItem.children?.get(selectedIndex)
            val secondMap = LinkedHashMap<String, Any>()
            getCategoryBaseReportParams()?.let { secondMap.putAll(it) }
            val twoParams = firstItem.buildDataReportParamsMap("2", groupingIndex)
            secondLevelReportParams = twoParams
            twoParams?.let { secondMap.putAll(it) }
            val threeParams = secondItem?.buildDataReportParamsMap("3", selectedIndex)
            threeParams?.let { secondMap.putAll(threeParams) }
            lastCategoryReportParams = threeParams
            DataReportHelper.reportEvent(this, CategoryActivity::class.java.simpleName, "click_category", "category" to secondMap)
        }
    }

    /**
     * The parent-grouping query comes first. A non-empty result is shown from its entry 0, and the
     * child whose groupingId equals the requested groupingId is preselected. A null or empty
     * result falls back to loadCategoryFirstLevel with the same ids.
     */
    private fun loadCategoryData(groupingId: Long, navigationId: Long) {
        viewModel.queryParentGrouping(groupingId, navigationId).observe(this) { dataList: List<CategoryFirstData>? ->
            if (!dataList.isNullOrEmpty()) {
                this.firstLevelCategories = dataList
                categoryMenuPopup.setData(firstLevelCategories)
                categoryMenuPopup.setSelectedPosition(0)
                findViewById<CategoryTitleBar>(R.id.category_title_bar).apply {
                    this?.setTitle(firstLevelCategories[0].title ?: "", firstLevelCategories.size == 1)
                }
                var groupingIndex = 0
                val subList = firstLevelCategories[0].children
                if (!subList.isNullOrEmpty()) {
                    // With children whose ids are [3, 7] and a requested groupingId of 7, the tab
                    // index is 1. An unmatched id gives -1, which is coerced to 0.
                    groupingIndex = subList.indexOfFirst { it.groupingId == groupingId }.coerceAtLeast(0)
                }
                findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).setData(firstLevelCategories[0].children ?: arrayListOf(), groupingIndex)
            } else {
                loadCategoryFirstLevel(groupingId, navigationId)
            }
        }
    }

    /**
     * Same handling as loadCategoryData, but driven by queryChildren and with no further fallback.
     * A null or empty result leaves the page unchanged.
     */
    private fun loadCategoryFirstLevel(groupingId: Long, navigationId: Long) {
        viewModel.queryChildren(groupingId, navigationId).observe(this) { dataList: List<CategoryFirstData>? ->
            if (!dataList.isNullOrEmpty()) {
                this.firstLevelCategories = dataList
                categoryMenuPopup.setData(firstLevelCategories)
                categoryMenuPopup.setSelectedPosition(0)
                findViewById<CategoryTitleBar>(R.id.category_title_bar).apply {
                    this?.setTitle(firstLevelCategories[0].title ?: "", firstLevelCategories.size == 1)
                }
                var groupingIndex = 0
                val subList = firstLevelCategories[0].children
                if (!subList.isNullOrEmpty()) {
                    groupingIndex = subList.indexOfFirst { it.groupingId == groupingId }.coerceAtLeast(0)
                }
                findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).setData(firstLevelCategories[0].children ?: arrayListOf(), groupingIndex)
            }
        }
    }

    private fun initViews() {
        // The footer gets mode 18 when noMoreData is true and mode 17 otherwise, including null.
        // The cast is safe, so other footer types are left alone. setLoadingFlag acts only on true
        // and only when the last tab is selected.
        viewModel.noMoreData.observe(this) {
            when (it) {
                true -> {
                    (findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getFooterView() as? CategoryFooterLoadingLayout)
                        ?.setPullViewMode(18)
                }
                else -> {
                    (findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getFooterView() as? CategoryFooterLoadingLayout)
                        ?.setPullViewMode(17)
                }
            }
            setLoadingFlag(it)
        }
        findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView.apply {
            val listView = this as SamsRecyclerView
            listView.setBackgroundColor(Color.parseColor("#F0F2F4"))
        }

        findViewById<CategoryTitleBar>(R.id.category_title_bar).setCenterIcon(R.drawable.ic_category_arrow_down)
        // Toggles the first-level drop-down. The arrow state is updated only in the show branch.
        findViewById<CategoryTitleBar>(R.id.category_title_bar).setTitleClickListener {
            if (categoryMenuPopup.isShowing) {
                categoryMenuPopup.dismiss()
            } else {
                categoryMenuPopup.showAsDropDown(findViewById<CategoryTitleBar>(R.id.category_title_bar))
                findViewById<CategoryTitleBar>(R.id.category_title_bar).setArrowExpanded(categoryMenuPopup.isShowing)
            }
        }
        findViewById<CategoryTitleBar>(R.id.category_title_bar).apply {
            addRightIcon(drawableResId = R.drawable.ic_category_search, onClick = {
                SearchGoodsShowActivity.start(this@CategoryActivity)
            })
            addRightIcon(drawableResId = R.drawable.ic_category_toolbar_cart, haveCart = true, onClick = {
                MainActivity.start(this@CategoryActivity)
            })
        }

        // The sort bar reports the chosen order and the clicked OrderObject. FILTRATE_ACTION opens
        // the drawer, COMPOSITE drops the sort, and any other object stores it. A load follows
        // only when a tab is selected.
        findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view)?.apply {
            this.mOnClickFilterView = setMOnClickFilterView@{ order, sort ->
                when (sort) {
                    // Opening the drawer does not load anything. The drawer's confirm button
                    // starts the load.
                    GoodsFilterToolsView.FilterToolsCompanion.OrderObject.FILTRATE_ACTION -> {
                        this@CategoryActivity.findViewById<DrawerLayout>(R.id.category_drawer_layout).apply {
                            openDrawer(this@CategoryActivity.findViewById<LinearLayout>(R.id.filter_drawer_content))
                        }
                    }
                    // The page is reset and the sort entry removed before the null check, so both
                    // happen even when no tab is selected yet.
                    GoodsFilterToolsView.FilterToolsCompanion.OrderObject.COMPOSITE -> {
                        viewModel.resetPage()
                        filterParams.remove(FILTER_SALE_VOLUME_PRICE_SORT_MAP)
                        val cate = selectedCategory ?: return@setMOnClickFilterView
                        loadGoodsByCategory(false, cate.groupingId)
                    }
                    else -> {
                        // Stored before the null check, so a sort chosen before any tab exists
                        // still applies to the first later load. The sort value is sent as the
                        // enum's ordinal.
                        filterParams[FILTER_SALE_VOLUME_PRICE_SORT_MAP] = mapOf("order" to order, "sort" to sort.ordinal)
                        val cate = selectedCategory ?: return@setMOnClickFilterView
                        viewModel.resetPage()
                        loadGoodsByCategory(false, cate.groupingId)
                    }
                }
            }
        }

        findViewById<RecyclerView>(R.id.rv_filter_delivery_type).adapter = deliveryTypeAdapter
        findViewById<RecyclerView>(R.id.rv_filter_delivery_type).addItemDecoration(GridDividerDecoration(DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(8), Color.WHITE))
        deliveryTypeAdapter.replaceItems(deliveryTypeList)
        // Fires when a sub-category tab becomes selected. Only user taps are reported as
        // click_category, while the level-3 parameters are stored every time. The page is reset,
        // and the refresh header gets mode 256 on the first tab and 257 on any other.
        findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).mOnProductItemTypeClicked = { categoryEntity, index, fromUser ->
            val map = mapOf(
                "category3_id" to categoryEntity.groupingId,
                "category3_name" to (categoryEntity.title ?: ""),
                "category3_index" to index
            )
            if (fromUser) {
                val osMap = LinkedHashMap<String, Any>()
                getCategoryBaseReportParams()?.let { osMap.putAll(it) }
                getCategory2ReportParams()?.let { osMap.putAll(it) }
                osMap.putAll(map)
                DataReportHelper.reportEvent(this, CategoryActivity::class.java.simpleName, "click_category", "category" to osMap)
            }
            setCategory3ReportParams(map)
            selectedCategory = categoryEntity
            viewModel.resetPage()
            val position = findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).getCurSelectPos()
            (findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getHeaderView() as? CategoryHeaderLoadingLayout)?.apply {
                setRefreshViewMode(if (position == 0) 256 else 257)
            }
            if (emptyCategoryIds.contains(categoryEntity.groupingId) && loadState !is LoadState.IdleState) {
                refreshList()
                when (loadState) {
                    is LoadState.LoadMoreState -> onLoadMore()
                    is LoadState.RefreshState -> loadData(true)
                    is LoadState.IdleState -> onLoadMore()
                }
            } else {
                // Any other selection, including the first one, loads page one of the tab with
                // isFirstPage set to true.
                loadGoodsByCategory(true, categoryEntity.groupingId)
            }
        }
        findViewById<EditText>(R.id.filter_min_price_edit).filters = arrayOf<InputFilter>(DecimalInputFilter())
        findViewById<EditText>(R.id.filter_max_price_edit).filters = arrayOf<InputFilter>(DecimalInputFilter())
        // Clears both price fields, every delivery selection (the entities and the companion set)
        // and the filter keys, and forgets the empty tabs. It neither reloads goods nor touches
        // the sort, so the cleared filters take effect on the next load.
        findViewById<Button>(R.id.category_filter_reset).click {
            findViewById<EditText>(R.id.filter_min_price_edit).setText("")
            findViewById<EditText>(R.id.filter_max_price_edit).setText("")
            deliveryTypeList.forEach { it.isSelected = false }
            selectedDeliveryTypeIds.clear()
            deliveryTypeAdapter.notifyDataSetChanged()
            hideSoftInput(this)
            clearFilterParams()
        }
        // Marks the filter tool as the active order object, then checks the price range. When both
        // prices are given and low exceeds high, for example 20 and 10, a tip is shown and the
        // drawer stays open with nothing stored.
        findViewById<Button>(R.id.category_filter_confirm).click {
            this@CategoryActivity.findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).setCurrentOrderObject(GoodsFilterToolsView.FilterToolsCompanion.OrderObject.FILTRATE_ACTION)
            val lowPrice = findViewById<EditText>(R.id.filter_min_price_edit).text.toString().trim()
            val highPrice = findViewById<EditText>(R.id.filter_max_price_edit).text.toString().trim()
            if (!TextUtils.isEmpty(lowPrice) && !TextUtils.isEmpty(highPrice) && lowPrice.toFloat() > highPrice.toFloat()) {
                TipsToast.showTips(CodeUtil.getStringFromResource(R.string.category_lowest_price_less_than_highest_price))
                return@click
            }
            // Id 0 is pulled out as the promotion flag, and all other ids are sent as delivery
            // types. For example, the selection {0, 2, 5} gives delivery ids [2, 5] with promotion
            // set to true.
            val deliveryIds = mutableListOf<Int>()
            if (selectedDeliveryTypeIds.isNotEmpty()) {
                selectedDeliveryTypeIds.forEach {
                    if (it != 0) deliveryIds.add(it)
                }
            }
            hideSoftInput(this)
            this@CategoryActivity.findViewById<DrawerLayout>(R.id.category_drawer_layout).closeDrawers()
            val promotionFilter = selectedDeliveryTypeIds.contains(0)
            if (promotionFilter) {
                filterParams[FILTER_PROMOTION_BOL] = promotionFilter
            } else {
                filterParams.remove(FILTER_PROMOTION_BOL)
            }
            // Prices are stored in cents. An input of 12.5 gives 1250, and a blank field gives -1,
            // which the query reads as no bound.
            filterParams[FILTER_MIN_PRICE_VAL] = if (!TextUtils.isEmpty(lowPrice)) (lowPrice.toFloat() * 100).toLong() else -1L
            filterParams[FILTER_MAX_PRICE_VAL] = if (!TextUtils.isEmpty(highPrice)) (highPrice.toFloat() * 100).toLong() else -1L
            filterParams[FILTER_DELIVERY_TYPE_LIST] = deliveryIds
            // The filter icon is highlighted when at least one price, the promotion flag or a
            // delivery id is set.
            this@CategoryActivity.findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).setFilterSelected(!(TextUtils.isEmpty(lowPrice) && TextUtils.isEmpty(highPrice) && !promotionFilter && deliveryIds.isEmpty()))
            // With no tab selected, the filters are saved for the next load and nothing is
            // requested now.
            val cate = selectedCategory ?: return@click
            viewModel.resetPage()
            loadGoodsByCategory(false, cate.groupingId)
        }
    }

    /**
     * Starts in list mode, then installs the layout toggle. From list mode it switches to the
     * grid, using one column when the only shared item is the empty placeholder and two otherwise.
     * From grid mode it returns to the list.
     */
    private fun initLateralScreening() {
        hideAllViews()
        findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).switchLayoutModel = {
            val isListLayout = (findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView).layoutManager is LinearLayoutManager
            if (isListLayout) {
                if (listAdapter.getSharedItems().size == 1 && listAdapter.getSharedItems().first() is CategoryEmptyEntity) {
                    setGridColumns(1)
                } else {
                    setGridColumns(2)
                }
            } else {
                hideAllViews()
            }
        }
        loadData(false)
    }

    /**
     * Does nothing until the tab callback has set selectedCategory.
     */
    private fun loadCategoryGoods(isFirstPage: Boolean) {
        val cate = selectedCategory ?: return
        loadGoodsByCategory(isFirstPage, cate.groupingId)
    }

    /**
     * Reads the video positions visible in the refreshable view and shifts each one back by one,
     * with a floor of 0. For example, first 3, last 6 and player 4 become 2, 5 and 3. An invalid
     * range is returned as is. The result goes to the adapter's setLayoutConfig.
     */
    private fun getSharedItems(): VideoPlayerPoint {
        val refreshableView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView
        val range = (refreshableView as RecyclerView).getVideoPlayerPoint()
        if (range.isValid()) {
            // 各位置前移一位，且不小于 0
            val start = range.firstIndex - 1
            val end = range.lastIndex - 1
            val centre = range.playerIndex - 1
            return VideoPlayerPoint(start.coerceAtLeast(0), end.coerceAtLeast(0), centre.coerceAtLeast(0))
        }
        return range
    }

    /**
     * With refresh on any tab past the first, it clears an active sort and selects the previous
     * tab, and the tab callback then loads it. On the first tab it reloads page one. Without
     * refresh it loads the current tab's page, which happens at start-up.
     */
    override fun loadData(isRefresh: Boolean) {
        if (isRefresh) {
            loadState = LoadState.RefreshState
            if (findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).getCurSelectPos() > 0) {
                val selectPos = findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).getCurSelectPos()
                setFilterToolsToCompose()
                findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).setCurItem(selectPos - 1)
            } else {
                viewModel.resetPage()
                loadCategoryGoods(isRefresh)
            }
        } else {
            loadState = LoadState.IdleState
            loadCategoryGoods(isRefresh)
        }
    }

    /**
     * A null noMoreData counts as more data to load. When the tab is exhausted and a next tab
     * exists, the sort is cleared and the next tab selected. For example, with 4 tabs, position 2
     * moves to 3, while position 3 ends loading through setLoadingFlag. Otherwise the next page is
     * requested.
     */
    override fun onLoadMore() {
        loadState = LoadState.LoadMoreState
        val selectPos = findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).getCurSelectPos()
        if (viewModel.noMoreData.value ?: false) {
            findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getFooterView().apply {
                val footerLoadingLayout = this as CategoryFooterLoadingLayout
                footerLoadingLayout.setPullViewMode(18)
            }
            if (selectPos + 1 <= findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).getSize() - 1) {
                setFilterToolsToCompose()
                findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view).setCurItem(selectPos + 1)
                CategoryReporter.reportEvent(
                    "browse_wxapp_page",
                    CategoriesFragment::class.java.simpleName,
                    mapOf("categoryID" to (selectedCategory?.groupingId ?: "")),
                    getPageTitle(CategoryActivity::class.java.simpleName)
                )
            } else {
                setLoadingFlag(true)
            }
        } else {
            findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getFooterView().apply {
                val footerLoadingLayout = this as CategoryFooterLoadingLayout
                footerLoadingLayout.setPullViewMode(17)
            }
            viewModel.nextPage()
            selectedCategory?.let { loadGoodsByCategory(false, it.groupingId) }
            setLoadingFlag(false)
        }
    }

    /**
     * An open filter drawer is closed before Back can leave the page.
     */
    override fun onBackPressed() {
        val isDrawerOpen = this@CategoryActivity.findViewById<DrawerLayout>(R.id.category_drawer_layout).isDrawerOpen(this@CategoryActivity.findViewById<LinearLayout>(R.id.filter_drawer_content))
        if (isDrawerOpen) {
            this@CategoryActivity.findViewById<DrawerLayout>(R.id.category_drawer_layout).closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Works with whichever adapter is attached, list or grid. A positive firstVisiblePosition is
     * restored one item further down, but only under a LinearLayoutManager, so grid mode skips the
     * restore and a negative value moves nothing. The video layout is set in a post call so it
     * runs after the new items are laid out.
     */
    private fun showGoods(goods: List<GoodsItem>?) {
        val listView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView
        val adapter = listView.adapter as CategoryAdapter
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).setSellOutViewVisibility(View.GONE)
        adapter.setItems(goods ?: arrayListOf())
        loadState = LoadState.IdleState
        if (firstVisiblePosition == 0) {
            (this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView).scrollToPosition(0)
        } else if (firstVisiblePosition > 0) {
            ((this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView).layoutManager as? LinearLayoutManager)?.apply {
                scrollToPositionWithOffset((firstVisiblePosition + 1), 0)
            }
        }
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).post {
            adapter.setLayoutConfig(getSharedItems())
        }
    }

    /**
     * Attaches the grid adapter and replaces the first decoration. One column clears all
     * decorations, and two columns add the spacing decoration if none is left, so repeated
     * switches do not stack spacing.
     */
    private fun setGridColumns(column: Int) {
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).setAdapter(gridAdapter)
        val refreshView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView
        if (refreshView.itemDecorationCount > 0) {
            refreshView.removeItemDecorationAt(0)
        }
        refreshView.setStaggeredGridLayoutManager(StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL).apply {
            gapStrategy = 2
        })
        val itemDecorationCount = refreshView.itemDecorationCount
        when (column) {
            1 -> refreshView.clearItemDecorations()
            2 -> {
                if (itemDecorationCount < 1) {
                    refreshView.addItemDecoration(GridSpacingDecoration())
                }
            }
        }
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).setBackgroundColor(Color.parseColor("#f0f2f4"))
        this.findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).setFilterIcon(R.drawable.ic_category_goods_grid)
        gridAdapter.refresh()
    }

    /**
     * Acts only in grid mode, where it swaps in a new StaggeredGridLayoutManager with the given
     * column count. The load code uses 1 for the empty placeholder and 2 for goods. In list mode
     * it does nothing.
     */
    private fun setColumnCount(column: Int) {
        val refreshView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView
        if (refreshView.layoutManager is StaggeredGridLayoutManager) {
            val layoutManager = StaggeredGridLayoutManager(column, StaggeredGridLayoutManager.VERTICAL)
            refreshView.setStaggeredGridLayoutManager(layoutManager)
            val itemDecorationCount = refreshView.itemDecorationCount
            when (column) {
                1 -> refreshView.clearItemDecorations()
                2 -> {
                    if (itemDecorationCount < 1) {
                        refreshView.addItemDecoration(GridSpacingDecoration())
                    }
                }
            }
        }
    }

    /**
     * Returns to list mode with the list adapter and a vertical LinearLayoutManager. It also adds
     * a scroll listener that keeps the video layout and the top padding in sync with scrolling.
     */
    private fun hideAllViews() {
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).setAdapter(listAdapter)
        val refreshView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView
        if (refreshView.itemDecorationCount > 0) {
            refreshView.removeItemDecorationAt(0)
        }
        this.findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).setFilterIcon()
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView.apply {
            val listView = this as SamsRecyclerView
            listView.setLinearLayoutManager(LinearLayoutManager(this@CategoryActivity).apply {
                orientation = RecyclerView.VERTICAL
            })
        }
        this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 0 is RecyclerView's idle scroll state. Once scrolling stops, the visible video
                // range is recomputed after layout.
                if (newState == 0) {
                    val adapter = (this@CategoryActivity.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView).adapter as CategoryAdapter
                    this@CategoryActivity.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).post {
                        adapter.setLayoutConfig(getSharedItems())
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // A downward scroll above 5px removes the top padding. A scroll of dy up to -20,
                // or a call with dy of 0, restores 12dp. For example, dy 10 gives 0 padding, dy 3
                // or -10 leaves it unchanged, and dy -25 or 0 gives 12dp.
                if (dy > -20 && dy != 0) {
                    if (dy > 5) {
                        this@CategoryActivity.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView.apply {
                            val listView = this
                            listView?.setPadding(0, 0, 0, 0)
                        }
                    }
                } else {
                    this@CategoryActivity.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView.apply {
                        val listView = this
                        listView?.setPadding(0, DisplayUtil.dpToPx(12), 0, 0)
                    }
                }
            }
        })
        listAdapter.refresh()
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on every resume shows cart changes made on other screens.
        observeCartCount()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the shared video player instance when the page is destroyed.
        VideoPlayerManager.instance.release()
    }

    /**
     * 刷新购物车商品数量
     */
    internal fun observeCartCount() {
        // Errors are ignored. A null result shows a count of 0.
        CartManager.getTotalGoodsNum(this) {
            setOnSuccess { totalNum: TotalGoodsNumItem? ->
                findViewById<CategoryTitleBar>(R.id.category_title_bar)?.setCarNumber(totalNum?.totalGoodsNum ?: 0)
            }
            setOnError { }
        }
    }

    /**
     * Used for a tab already known to be empty. It collapses the grid to one column, drops the
     * accumulated goods, shows the view model's emptyResult and ends load-more if this is the last
     * tab.
     */
    private fun refreshList() {
        val adapter = (this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView).adapter as CategoryAdapter
        setColumnCount(1)
        goodsList.clear()
        adapter.setItems(viewModel.emptyResult)
        setLoadingFlag(true)
    }

    /**
     * Calls completeLoadMore(false) only when isLoad is true and the selected tab is the last one.
     * For example, with 5 tabs, position 4 counts as the last.
     */
    private fun setLoadingFlag(isLoad: Boolean) {
        val isBottom = (this.findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view)).getCurSelectPos() == (this.findViewById<CategoryGoodsTypeView>(R.id.category_goods_type_view)).getSize() - 1
        if (isBottom && isLoad) {
            viewModel.completeLoadMore(false)
        }
    }

    /**
     * Leaves the sort entry alone. Empty tabs are forgotten because they were recorded under the
     * old filters.
     */
    private fun clearFilterParams() {
        filterParams.remove(FILTER_MAX_PRICE_VAL)
        filterParams.remove(FILTER_MIN_PRICE_VAL)
        filterParams.remove(FILTER_PROMOTION_BOL)
        filterParams.remove(FILTER_DELIVERY_TYPE_LIST)
        emptyCategoryIds.clear()
    }

    /**
     * Hides the sold-out view on page 1 and reads each filter with a safe cast. Missing values
     * default to -1 prices, empty lists and maps, and a null promotion flag. Only stores accepted
     * by isAllowedRequestStore are sent, each as a storeId and storeType map. show is the opposite
     * of isFirstPage.
     */
    private fun loadGoodsByCategory(isFirstPage: Boolean, categoryId: Long) {
        if (viewModel.pageNum == 1) {
            this@CategoryActivity.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).setSellOutViewVisibility(View.GONE)
        }
        val filterDeliveryList: MutableList<Int>? = filterParams[FILTER_DELIVERY_TYPE_LIST] as? MutableList<Int>
        val promotionFilter: Boolean? = filterParams[FILTER_PROMOTION_BOL] as? Boolean
        val highestPrice: Long? = filterParams[FILTER_MAX_PRICE_VAL] as? Long
        val lowestPrice: Long? = filterParams[FILTER_MIN_PRICE_VAL] as? Long
        val saleCompositeMap: MutableMap<String, Int>? = filterParams[FILTER_SALE_VOLUME_PRICE_SORT_MAP] as? MutableMap<String, Int>
        viewModel.getSeriesProductList(
            groupingId = categoryId, storeInfoVOList = AddressManager.getStoreRequestInfos().filter { isAllowedRequestStore(it) }.map { mapOf("storeId" to it.storeId, "storeType" to it.storeType) }, deliveryType = filterDeliveryList ?: arrayListOf(),
            promotionStatus = promotionFilter, maxPrice = highestPrice ?: -1L, minPrice = lowestPrice ?: -1L,
            sort = saleCompositeMap ?: mapOf(), isFastDelivery = isFastDelivery, show = !isFirstPage
        ).observe(this) {
            // A result made of a single CategoryEmptyEntity marks the tab as empty. It is shown in
            // one column, and load-more ends if this is the last tab. goodsList is not touched in
            // this branch.
            if (it.size == 1 && it.first() is CategoryEmptyEntity) {
                emptyCategoryIds.add(categoryId)
                val listView = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).refreshableView as SamsRecyclerView
                val adapter = listView.adapter as CategoryAdapter
                setColumnCount(1)
                adapter.setItems(it)
                loadState = LoadState.IdleState
                setLoadingFlag(true)
            } else {
                // For a real result, the grid goes to two columns. Page 1 replaces goodsList,
                // while later pages first record the visible position and then append, so
                // showGoods receives every page loaded for the tab.
                setColumnCount(2)
                if (viewModel.pageNum > 1) {
                    this.firstVisiblePosition = this.findViewById<CategoryPullRecycleView>(R.id.category_refresh_recyclerview).getFirstVisiblePosition()
                    this.goodsList.addAll(it as MutableList<GoodsItem>)
                } else {
                    this.firstVisiblePosition = 0
                    this.goodsList.clear()
                    this.goodsList.addAll(it as MutableList<GoodsItem>)
                }
                showGoods(this.goodsList)
            }
        }
    }

    /**
     * Acts only while a sort is stored. It then performs the composite click, and refresh and
     * load-more call it before changing tabs.
     */
    fun setFilterToolsToCompose() {
        if (filterParams.containsKey(FILTER_SALE_VOLUME_PRICE_SORT_MAP)) {
            this.findViewById<GoodsFilterToolsView>(R.id.goods_filter_tools_view).performCompositeClick()
        }
    }

    override fun isDarkMode(): Boolean {
        return false
    }

    /**
     * Holds the intent and filter keys and the state shared across instances: the fast-delivery
     * flag, the chosen delivery ids and the three levels of report parameters.
     */
    companion object {
        const val GROUPING_ID = "grouping_id"
        const val NAVIGATION_ID = "navigation_id"
        const val CATEGORY_SECOND_BUNDLE = "category_second_bundle"
        const val CATEGORY_SECOND_LIST = "category_second_list"
        const val CATEGORY_SECOND_GROUPING_ID = "category_second_grouping_id"
        const val CATEGORY_FIRST_IS_FAST_DELIVERY = "category_first_is_fast_delivery"
        const val CATEGORY_SECOND_SELECTED_INDEX = "category_second_selected_index"
        const val FILTER_MAX_PRICE_VAL = "filter_max_price_val"
        const val FILTER_MIN_PRICE_VAL = "filter_min_price_val"
        const val FILTER_PROMOTION_BOL = "filter_promotion_bol"
        const val FILTER_DELIVERY_TYPE_LIST = "filter_delivery_type_list"
        const val FILTER_SALE_VOLUME_PRICE_SORT_MAP = "filter_sale_volume_price_sort_map"

        fun getCategory3ReportParams(): Map<String, Any>? {
            return lastCategoryReportParams
        }

        fun getCategoryBaseReportParams(): Map<String, Any>? {
            return categoryBaseReportParams
        }

        fun getCategory2ReportParams(): Map<String, Any>? {
            return secondLevelReportParams
        }

        fun setCategoryBaseReportParams(params: Map<String, Any>?) {
            categoryBaseReportParams = params
        }

        fun setSecondLevelReportParams(params: Map<String, Any>?) {
            secondLevelReportParams = params
        }

        fun setCategory3ReportParams(params: Map<String, Any>?) {
            lastCategoryReportParams = params
        }

        /**
         * Merges base, then level 2, then level 3, so a later level overwrites an equal key. For
         * example, a key present in both base and level 3 takes the level-3 value. Either of the
         * null levels is skipped.
         */
        fun getMergedReportParams(): Map<String, Any> {
            val map: MutableMap<String, Any> = LinkedHashMap()
            getCategoryBaseReportParams()?.let { map.putAll(it) }
            getCategory2ReportParams()?.let { map.putAll(it) }
            getCategory3ReportParams()?.let { map.putAll(it) }
            return map
        }

        /** The category a product details screen was opened from: the merged report params of the levels chosen. */
        fun getSourceCategory(): Map<String, Any> = getMergedReportParams()

        /**
         * A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. The
         * page opens only when both ids are present and neither parses to -1, otherwise the call
         * does nothing. A non-numeric id makes toInt throw.
         */
        fun launch(ctx: Context, parentGroupingId: String?, groupingId: String?) {
            val intent = Intent(ctx, CategoryActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (parentGroupingId != null && groupingId != null && groupingId.toInt() != -1 && parentGroupingId.toInt() != -1) {
                intent.putExtra(GROUPING_ID, groupingId.toInt())
                intent.putExtra(NAVIGATION_ID, parentGroupingId.toInt())
                ctx.startActivity(intent)
            }
        }

        /**
         * Assigned by whichever load path onCreate takes, and passed to every goods query.
         */
        private var isFastDelivery = false
        /**
         * Filled by the delivery-type binder and click listener. The confirm button treats id 0 as
         * the promotion flag, and the reset button clears the set.
         */
        internal val selectedDeliveryTypeIds: MutableSet<Int> = LinkedHashSet()
        private var categoryBaseReportParams: Map<String, Any>? = null
        private var lastCategoryReportParams: Map<String, Any>? = null
        private var secondLevelReportParams: Map<String, Any>? = null
    }

    /**
     * Each state is a singleton object, so the is checks in the tab callback compare against these
     * three values.
     */
    private sealed class LoadState {

        /**
         * 闲置状态
         */
        object IdleState : LoadState()

        /**
         * 刷新状态
         */
        object RefreshState : LoadState()

        /**
         * 加载更多状态
         */
        object LoadMoreState : LoadState()
    }

}
