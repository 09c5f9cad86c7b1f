/*
 * Shows a two-level category browser: a left list of first-level categories for the current
 * stores, and on the right the child groups, tab strip, filter panel and banners of the selected
 * category. Entering the page or any address or location change calls loadAddresses, which fills
 * the left list. Rebinding the selected left row calls loadCategoryData, which feeds
 * showChildCategories and showBanners. firstListAdapter.position holds the selected left index,
 * with -1 meaning none. categoryRequest drops responses that belong to an older selection, and
 * tabSelecting lets a tab or panel pick add room below the last right-hand group. Tabs, filter
 * items and right rows share one index, so choosing any of them scrolls the others to match.
 */
package cn.velveren.app.cart.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.category.CategoryReporter
import cn.velveren.app.category.adapter.CategoryEntityDiffCallback
import cn.velveren.app.category.adapter.CategoryFirstDataDiffCallback
import cn.velveren.app.category.adapter.FilterAdapter
import cn.velveren.app.category.model.CategoryEntity
import cn.velveren.app.category.model.CategoryFirstData
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.category.viewmodel.CategoryApi
import cn.velveren.app.category.viewmodel.CategoryViewModelFactory
import cn.velveren.app.databinding.CategoryFragmentBinding
import cn.velveren.app.event.SelectAddressEvent
import cn.velveren.app.home.advertising.HomeLocation
import cn.velveren.app.login.model.AdgroupData
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.manager.UrlSchemeDispatchManager
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.selectaddress.SelectAddressActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.openAndroidJumpLink
import cn.velveren.app.view.LoadingView
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.qmuiteam.qmui.kotlin.onClick
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import com.tencent.srmsdk.utils.TouchScopeCompact
import kotlinx.android.synthetic.main.category_main_firstlist_item.*
import kotlinx.android.synthetic.main.category_main_fragment.*
import kotlinx.android.synthetic.main.category_main_right_parent_grid_item.*
import kotlinx.android.synthetic.main.category_main_right_sub_item.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CategoriesFragment : BaseHomeFragment(), DataLoader {

    /**
     * Created on first use from the factory. The data binding in onCreateView and every observer
     * share it, and its selectedIds list of child titles serves as both the tab labels and the
     * filter panel items.
     */
    private val viewModel by lazy {
        ViewModelProvider(
            this,
            CategoryViewModelFactory(ApiServiceProvider)
        ).get(CategoryApi::class.java)
    }

    /**
     * Grid shown in the filter panel; its items are the same child titles held in
     * viewModel.selectedIds.
     */
    private val categoryAdapter by lazy { FilterAdapter() }

    /**
     * A one-shot preselection, unrelated to viewModel.selectedIds. onPageEnter fills the
     * "groupingId" and "navigationId" keys from the arguments, and the next non-empty first-level
     * load reads them and clears the map.
     */
    private var selectedIds = mutableMapOf<String, Int>()

    /**
     * Kept in the same order as the URL list given to the cycle view, because a banner click looks
     * up its entry here by position.
     */
    private var banners: List<AdgroupData> = arrayListOf()

    /**
     * Left list. Its position field is the selected index. Binding the selected row is what starts
     * the right-hand load, so any rebind of that row (for example notifyItemChanged) requests its
     * children and banners again.
     */
    private var firstListAdapter = BaseRecyclerAdapter<CategoryFirstData>(
            R.layout.category_main_firstlist_item, ArrayList()) {
        // Runs only when a different row is tapped. It deselects the old row, selects the new one,
        // empties the right list so the old groups disappear, and reports the click at level "1".
        onItemClickListener = { _, i ->
            if (position != i) {
                // Guards getItem against a stale index. For example, if the list shrank from 5
                // rows to 3 while position stayed at 4, row 0 is treated as the old row instead.
                if (position >= items.size || position < 0) {
                    position = 0
                }
                if (position != -1) {
                    getItem(position).isSelected = false
                    notifyItemChanged(position)
                }
                position = i
                // An opaque loading background while switching categories, unlike the transparent
                // one set on page entry.
                category_loading_view?.setLoadingViewBgTransparent(false)
                rightParentAdapter.replaceItems(ArrayList())
                getItem(i)?.let {
                    it.isSelected = true
                    // This rebind reaches the bind listener below, and that listener calls
                    // loadCategoryData for the new row.
                    notifyItemChanged(i)
                }
                reportCategoryClick("1", getItem(i), i)
            }
        }
        setOnBindViewHolderListener { holder, i ->
            val data = getItem(i)
            // Selection is recomputed from position on every bind, so recycled rows never keep an
            // old selected state.
            data.isSelected = position == i
            holder.tv_first_data.text = data.title
            if (data.isSelected) {
                holder.itemView.setBackgroundColor(Color.WHITE)
                holder.first_item_indicator.visibility = View.VISIBLE
                loadCategoryData(getItem(i).groupingId, getItem(i).navigationId)
            } else {
                holder.itemView.setBackgroundColor(Color.parseColor("#F5F6F7"))
                holder.first_item_indicator.visibility = View.GONE
            }
        }
    }

    /**
     * One decoration instance shared by every nested grid, giving 12dp spacing.
     */
    private val itemDecoration by lazy { GridDividerDecoration(DisplayUtil.dpToPx(12), color = -1) }

    /**
     * One row per child group. Each row holds a nested grid of that group's entities.
     */
    private val rightParentAdapter by lazy {
        BaseRecyclerAdapter<CategoryFirstData>(
                R.layout.category_main_right_parent_grid_item, ArrayList()) {
            setOnBindViewHolderListener { holder, i ->
                holder.tv_right_parent_title.text = getItem(i).title
                // A recycled holder keeps its nested adapter, so one is created only the first
                // time its grid is bound.
                val subAdapter: BaseRecyclerAdapter<CategoryEntity>? =
                        if (holder.category_right_grid_view?.adapter == null) {
                            createSubAdapter().also {
                                holder.category_right_grid_view.adapter = it
                            }
                        } else {
                            holder.category_right_grid_view.adapter as BaseRecyclerAdapter<CategoryEntity>
                        }
                // Stores the group under "KEY" so the nested adapter's click handler knows which
                // parent group was tapped.
                subAdapter?.putExtra("KEY", getItem(i))
                subAdapter?.let {
                    diffUpdateEntities(it, getItem(i).children ?: ArrayList())
                }
                // Removing the shared decoration first keeps it from stacking on rebinds. It is
                // added back only when the grid has no decorations left.
                holder.category_right_grid_view.removeItemDecoration(itemDecoration)
                if (holder.category_right_grid_view.itemDecorationCount == 0) {
                    holder.category_right_grid_view.addItemDecoration(itemDecoration)
                }
                // tabSelecting is raised just before a tab or panel selection scrolls the list.
                // The next bind of the last group clears it, so it affects that bind only.
                if (tabSelecting) {
                    // Height from the row's previous measure pass, used to size the extra space
                    // below the last group.
                    val measuredHeight = holder.itemView.measuredHeight
                    if (i == items.size - 1) {
                        // Leave room below the last group so a selected tab can scroll it to the top
                        val rootView = mActivity?.window?.decorView?.rootView
                        // Margin = max(0, window root height − row height). For example, a 2000px
                        // root and a 600px row give 1400px, so the last group can scroll up to the
                        // top; a row taller than the root gives 0.
                        val bottomMargin = 0.coerceAtLeast((rootView?.measuredHeight ?: 0) - measuredHeight)
                        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, bottomMargin)
                        holder.itemView.layoutParams = params
                        // Cleared here so later binds go back to a zero margin.
                        tabSelecting = false
                    } else {
                        val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                        params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0)
                        holder.itemView.layoutParams = params
                    }
                } else {
                    // Ordinary binds remove any extra space that an earlier tab pick left on the
                    // row.
                    val params = holder.itemView.layoutParams as RecyclerView.LayoutParams
                    params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, 0)
                    holder.itemView.layoutParams = params
                    tabSelecting = false
                }
            }
        }
    }

    /**
     * A copy of the current child groups, sent as JSON to CategoryActivity when a nested item is
     * tapped.
     */
    private var firstDataList = arrayListOf<CategoryFirstData>()

    /**
     * Called on the main thread. Any non-null address selection reloads the first level for the
     * new stores.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSelectAddressEvent(event: SelectAddressEvent?) {
        event?.let {
            loadAddresses()
        }
    }

    /**
     * Views are set up before the observers, because the observers write into those views. The
     * isRegistered check stops a second registration when a new view is created for the same
     * fragment; onDestroy unregisters.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        // listeners
        observeAddressChanges()
        observeCategoryData()
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    private fun observeAddressChanges() {
        // Both observers are tied to the view lifecycle, so they stop when the view is destroyed.
        HomeLocation.getInstance().addressLiveData.observe(viewLifecycleOwner) {
            setAddressText(it)
        }

        HomeLocation.getInstance().locationLiveData.observe(viewLifecycleOwner) {
            handleLocationEvent(it)
        }
    }

    private fun setAddressText(address : String){
        fragment_category_title_bar.setTitle(address)
    }

    private fun handleLocationEvent(event: HomeLocation.LocationEvent){
        // ShowMessage and Dismiss each reload the categories and then stop observing
        // locationLiveData, so only the first of them is handled per view. Dismiss also shows the
        // address banner and, on the first location event only, a popup with the event's message.
        when(event){
            is HomeLocation.LocationEvent.Reset -> {

            }
            is HomeLocation.LocationEvent.ShowMessage -> {
                refreshLocation()
                HomeLocation.getInstance().locationLiveData.removeObservers(viewLifecycleOwner)
            }
            is HomeLocation.LocationEvent.Dismiss -> {
                if (refreshLocation()) {
                    showPopupWindow(event.messageRes)
                }
                showAddressBanner()
                HomeLocation.getInstance().locationLiveData.removeObservers(viewLifecycleOwner)
            }
            else -> {}
        }
    }

    private var locationTipShown = false

    /** A location event changes the stores, so the categories load again; true only the first time, so its tip shows once. */
    private fun refreshLocation(): Boolean {
        loadAddresses()
        // The old flag value is read before also sets it: the first call returns true, every later
        // call returns false.
        return !locationTipShown.also { locationTipShown = true }
    }

    /**
     * null state means no data; any other state shows a common error with a retry. The retry shows
     * loading and reloads the first level after 200 ms.
     */
    private fun observeCategoryData() {
        viewLifecycleOwner.let { owner ->
            viewModel.stateCode.observe(owner) { state ->
                if (state == null) {
                    category_first_loadingview.showNoData()
                    category_first_loadingview.visibility = View.VISIBLE
                } else {
                    category_first_loadingview.showCommonError()
                    category_first_loadingview.visibility = View.VISIBLE
                    category_first_loadingview.setRefreshListener {
                        category_first_loadingview.visibility = View.VISIBLE
                        category_first_loadingview?.showLoading()
                        view?.postDelayed({
                            loadAddresses()
                        }, 200)
                    }
                }
            }
        }
    }

    /**
     * Queries the first-level categories for the store ids from AddressManager. The result is
     * observed with the activity as lifecycle owner.
     */
    private fun loadAddresses() {
        activity?.let { owner ->
            val storeIds = AddressManager.getStoreIds()

            viewModel.queryFirstLevel(storeIds).observe(owner) { list ->
                if (!list.isNullOrEmpty()) {
                    // A pending preselection moves position to the row whose grouping id and
                    // navigation id both match. If no row matches, position stays as it was. The
                    // map is cleared either way, so it applies once.
                    if (!selectedIds.isNullOrEmpty()) {
                        list.forEachIndexed { index, data ->
                            if (data.groupingId == selectedIds["groupingId"]?.toLong()) {
                                if (data.navigationId == selectedIds["navigationId"]?.toLong()) {
                                    firstListAdapter.position = index
                                }
                            }
                        }
                        selectedIds.clear()
                    }
                    category_first_loadingview.showBaseView()
                    category_first_loadingview.visibility = View.GONE
                    firstListAdapter.replaceItems(list)
                    // Rebinding the selected row starts the right-hand load through the bind
                    // listener.
                    firstListAdapter.notifyItemChanged(firstListAdapter.position)

                    // Range check before reading the selected item to set the base report
                    // parameters.
                    if (firstListAdapter.position < firstListAdapter.itemCount && firstListAdapter.position > -1) {
                        CategoryActivity.setCategoryBaseReportParams(firstListAdapter.getItem(firstListAdapter.position).buildDataReportParamsMap("1", firstListAdapter.position))
                    }
                } else {
                    // A null or empty result empties both lists through the diff path and shows
                    // the error view.
                    diffUpdateFirst(firstListAdapter, ArrayList())
                    diffUpdateFirst(rightParentAdapter, ArrayList())
                    category_first_loadingview.showCommonError()
                    category_first_loadingview.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * Clears the right side (groups, tabs, banners) and reloads the children of the current
     * first-level row. Nothing loads when position is -1.
     */
    override fun loadData(refresh: Boolean) {
        category_loading_view.showBaseView()
        rightParentAdapter.replaceItems(ArrayList())
        (category_second_title_indicator?.indicatorAdapter as TabAdapter).setTabs(ArrayList())
        category_cycle_view.setData(arrayListOf<String>())
        if (firstListAdapter.position != -1) {
            val data = firstListAdapter.getItem(firstListAdapter.position)
            loadCategoryData(data.groupingId, data.navigationId)
        }
    }

    override fun onPageEnter() {
        super.onPageEnter()
        // Defaults the selection to the first row.
        if (firstListAdapter.position == -1) {
            firstListAdapter.position = 0
        }

        val groupingId = arguments?.getInt("groupingId") ?: -1
        val navigationId = arguments?.getInt("navigationId", -1) ?: -1
        // Records the preselection only when both values are something other than -1. The
        // arguments are then removed, so a later visit does not apply them again.
        if (groupingId != -1 && navigationId != -1) {
            selectedIds["groupingId"] = groupingId
            selectedIds["navigationId"] = navigationId
            arguments?.remove("groupingId")
            arguments?.remove("navigationId")
        }

        category_loading_view?.setLoadingViewBgTransparent(true)
        loadAddresses()
    }

    private var categoryRequest = 0

    private fun loadCategoryData(groupingId: Long, navigationId: Long) {
        (category_second_title_indicator?.indicatorAdapter as TabAdapter).setTabs(ArrayList())
        // Each call takes a new number, and its callbacks display results only if that number is
        // still the latest. For example, picking A (request 1) and then B (request 2) means A's
        // late children response is ignored, because 1 ≠ 2.
        val request = ++categoryRequest
        viewLifecycleOwner.let { owner ->
            viewModel.queryChildren(groupingId, navigationId).observe(owner) { dataList ->
                if (request == categoryRequest) {
                    showChildCategories(dataList ?: ArrayList())
                }
            }

            viewModel.queryAdgroup(groupingId.toString()).observe(owner) { dataList ->
                if (request == categoryRequest) {
                    showBanners(dataList ?: ArrayList())
                }
            }
        }
    }

    /**
     * Child titles (null becomes an empty string) become both the tab labels and the filter items,
     * one for each right-hand row in the same order, so one index addresses all three. Afterwards
     * it closes the panel if open, resets the arrow and scrolls back to the top.
     */
    private fun showChildCategories(data: List<CategoryFirstData>) {
        viewModel.selectedIds.clear()
        for (categoryFirstData in data) {
            val title = categoryFirstData.title.orEmpty()
            viewModel.selectedIds.add(title)
        }

        (category_second_title_indicator?.indicatorAdapter as TabAdapter).setTabs(viewModel.selectedIds)

        firstDataList.clear()
        firstDataList.addAll(data)

        diffUpdateFirst(rightParentAdapter, data)

        categoryAdapter.setItems(viewModel.selectedIds)
        if (isPanelVisible()) {
            filter_view.visibility = View.GONE
        }

        setArrowRotation(isPanelVisible())
        resetScrollPosition()
    }

    /**
     * Every banner adds one URL entry, empty when headImg is null, so URL positions stay aligned
     * with the banners list.
     */
    private fun showBanners(data: List<AdgroupData>) {
        val bannersUrl = arrayListOf<String>()
        banners = data

        data.forEach {
            bannersUrl.add(it.headImg.orEmpty())
        }

        category_cycle_view.setHeightScale(3.5333333f)
        category_cycle_view.setData(bannersUrl)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The binding gets the view model and this fragment as its DataLoader, with the fragment
        // as lifecycle owner.
        return DataBindingUtil.inflate<CategoryFragmentBinding>(
                inflater,
                R.layout.category_main_fragment,
                container,
                false
        ).let {
            it.setCategoryItem(viewModel)
            it.lifecycleOwner = this
            it.setSecondaryData(this)
            it.root
        }
    }

    private fun reportItemClick(adapterPosition: Int) {
        // Reports only when a group is found at that position.
        ListUtils.getItem(rightParentAdapter.items, adapterPosition)?.let {
            reportCategoryClick("2", it, adapterPosition)
        }
    }

    /**
     * For pageId "1" the item's parameters become the stored base. For "2" the base is copied
     * first and the item's parameters are put on top, so on a duplicate key the item's value wins.
     * Other ids report the item's map as is.
     */
    private fun reportCategoryClick(pageId: String, data: CategoryFirstData, pos: Int) {
        var map: Map<String, Any>? = data.buildDataReportParamsMap(pageId, pos)
        if (TextUtils.equals(pageId, "1")) {
            CategoryActivity.setCategoryBaseReportParams(map)
        } else if (TextUtils.equals(pageId, "2")) {
            val pageMap = LinkedHashMap<String, Any>()

            CategoryActivity.getCategoryBaseReportParams()?.let {
                pageMap.putAll(it)
            }

            map?.let {
                pageMap.putAll(it)
            }
            map = pageMap
        }
        DataReportHelper.reportEvent(activity, "CategoriesFragment", "click_category", "category" to (map as Any))
    }

    /**
     * Returns the app bar's behavior offset to 0 if it has moved, then scrolls the right list to
     * its first row.
     */
    private fun resetScrollPosition() {
        (((layout_tools.layoutParams) as CoordinatorLayout.LayoutParams).behavior as? AppBarLayout.Behavior)?.let {
            if (it.topAndBottomOffset != 0) {
                it.topAndBottomOffset = 0
            }
        }
        (recyview_category_right_second.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
    }

    /**
     * The callback holds adapter.items, the same list that is replaced next, so the diff must be
     * calculated before the list is cleared. With null newData the list is diffed against itself,
     * and nothing changes.
     */
    private fun diffUpdateFirst(adapter: BaseRecyclerAdapter<CategoryFirstData>, newData: List<CategoryFirstData>?) {
        val diffResult =
                DiffUtil.calculateDiff(CategoryFirstDataDiffCallback(adapter.items, newData ?: adapter.items))

        newData?.let {
            adapter.items.clear()
            adapter.items.addAll(newData)
        }

        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Same order as diffUpdateFirst: calculate against the current items, replace them, then
     * dispatch.
     */
    private fun diffUpdateEntities(adapter: BaseRecyclerAdapter<CategoryEntity>, newData: List<CategoryEntity>?) {
        val diffResult =
                DiffUtil.calculateDiff(CategoryEntityDiffCallback(adapter.items, newData ?: adapter.items))

        newData?.let {
            adapter.items.clear()
            adapter.items.addAll(newData)
        }

        diffResult.dispatchUpdatesTo(adapter)
    }

    /**
     * Nested grid of entities inside one group. A tap opens CategoryActivity with four values: all
     * current groups as JSON, the parent group's grouping id, the tapped item's index within that
     * group, and the fast delivery flag of the selected left row (false when null).
     */
    private fun createSubAdapter(): BaseRecyclerAdapter<CategoryEntity> {
        return BaseRecyclerAdapter<CategoryEntity>(
                R.layout.category_main_right_sub_item, ArrayList()) {
            setOnBindViewHolderListener { holder, i ->
                holder.category_tv_right_sub_item.text = getItem(i).title ?: ""
                holder.category_iv_right_sub_item.setUrl(getItem(i).image ?: "")
            }
            onItemClickListener = { _, i ->
                // The parent group is stored on the sub adapter when it is bound
                val data = getExtra("KEY") as CategoryFirstData
                CategoryActivity.setSecondLevelReportParams(data.buildDataReportParamsMap("2", i))
                val intent = Intent(mActivity, CategoryActivity::class.java)
                val bundle = Bundle().apply {
                    putString("category_second_list", Gson().toJson(firstDataList))
                    putLong("category_second_grouping_id", data.groupingId)
                    putInt("category_second_selected_index", i)
                    putBoolean("category_first_is_fast_delivery",
                            firstListAdapter.getItem(firstListAdapter.position).isFastDelivery ?: false)
                }
                intent.putExtra("category_second_bundle", bundle)
                mActivity.startActivity(intent)
            }
        }
    }

    private fun setupViews() {
        // Adds 32dp to the arrow's touch area.
        TouchScopeCompact.expandTouchAreaDp(category_arrow_iv, 32f)
        val params = category_title_bar_container.layoutParams
        // The container is sized to the status bar height.
        params.height = PhoneInfoManager.getStatusBarHeight()
        category_title_bar_container.layoutParams = params

        with(fragment_category_title_bar) {
            val params = backIv.layoutParams as ConstraintLayout.LayoutParams
            params.leftMargin = DisplayUtil.dpToPx(12)
            backIv.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
            backIv.setImageResource(R.drawable.ic_category_location)
            backIv.setOnClickListener {
                SelectAddressActivity.start(it.context)
            }

            setTitleGravity(Gravity.CENTER_VERTICAL)
            centerTxt?.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f)
            centerTxt?.typeface = Typeface.DEFAULT_BOLD
            centerTxt?.click {
                SelectAddressActivity.start(it.context)
            }
            setCenterIcon(R.drawable.ic_category_arrow_down)

            addRightIcon(
                    drawableResId = R.drawable.ic_category_search, onClick = {
                UrlSchemeDispatchManager.dispatchUrl(context, "sams://search")
            })

            // The title bar's search entry shows only here, where it opens the search.
            findViewById<LinearLayout>(R.id.category_search_layout).visible()
            findViewById<LinearLayout>(R.id.category_search_layout).click {
                UrlSchemeDispatchManager.dispatchUrl(context, "sams://search")
            }
        }

        category_loading_view.setRefreshListener {
            category_loading_view.showBaseView()
            if (firstListAdapter.position != -1) {
                val data = firstListAdapter.getItem(firstListAdapter.position)
                loadCategoryData(data.groupingId, data.navigationId)
            }
        }
        category_loading_view.setRefreshListener {
            category_loading_view.showBaseView()
            if (firstListAdapter.position != -1) {
                val data = firstListAdapter.getItem(firstListAdapter.position)
                loadCategoryData(data.groupingId, data.navigationId)
            }
        }

        // Retry for the left list: shows loading and reloads the first level after 200 ms.
        category_first_loadingview.setRefreshListener {
            category_first_loadingview.visibility = View.VISIBLE
            category_first_loadingview?.showLoading()
            view?.postDelayed({
                loadAddresses()
            }, 200)
        }

        val recyclerView = recyview_category_first
        recyclerView.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView.adapter = firstListAdapter
        // Indicator hidden and autoplay on. The cycle view starts empty until showBanners supplies
        // URLs.
        category_cycle_view.setShowIndicator(false)
        category_cycle_view.setData(arrayListOf<String>())
        category_cycle_view.setAutoPlay(true)

        setupScrollIndicator()
        setupRightScrollListener()
        // The position indexes into banners, which matches the URL order set in showBanners.
        category_cycle_view.setItemClickListener { position ->
            val data = banners[position]
            openAndroidJumpLink(context, data.androidJumpLink)
            DataReportHelper.reportEvent(activity, "CategoriesFragment", "category_banner", "banner_ID" to data.id, "banner_name" to data.name)
        }

        setupLeftGrid()

        category_arrow_iv.onClick {
            toggleCategoryPanel()
        }

        category_filter_bottom_space.onClick {
            toggleCategoryPanel()
        }
    }

    /**
     * Opening collapses the app bar with animation, refreshes the filter items and reports the
     * expand, but only when the left list has items. Closing only hides the panel. The arrow then
     * follows the panel's final state.
     */
    private fun toggleCategoryPanel() {
        val visible = isPanelVisible()
        if (visible) {
            filter_view.visibility = View.GONE
        } else {
            layout_tools.setExpanded(false, true)
            filter_view.visibility = View.VISIBLE
            categoryAdapter.setItems(viewModel.selectedIds)

            if (firstListAdapter.items.isNotEmpty()) {
                val item: CategoryFirstData? = firstListAdapter.getItem(firstListAdapter.position)
                val params = mapOf("type" to "tap",
                        "categoryID" to (item?.groupingId ?: -1L),
                        "element_id" to "expand-category")
                CategoryReporter.reportEvent("element", "CategoriesFragment", params, getPageTitle("CategoriesFragment"))
            }
        }
        setArrowRotation(isPanelVisible())
    }

    private fun setupLeftGrid() {
        // Three-column filter grid.
        category_filter_rcv.layoutManager = GridLayoutManager(context, 3)
        category_filter_rcv.adapter = categoryAdapter
        category_filter_rcv.addItemDecoration(GridDividerDecoration(DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(16), -1))
        categoryAdapter.setItems(arrayListOf())
        // A filter pick moves the tab strip, scrolls the matching right row to the top, closes the
        // panel and reports the row.
        categoryAdapter.setOnSelectListener { position ->
            category_second_title_indicator.scrollTo(position, true)
            // Must be set before the last row is rebound, so that bind adds the bottom space that
            // lets this row reach the top.
            tabSelecting = true

            (recyview_category_right_second.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(position, 0)
            rightParentAdapter.notifyItemChanged(rightParentAdapter.items.size - 1)
            reportItemClick(position)

            if (isPanelVisible()) {
                filter_view.visibility = View.GONE
                setArrowRotation(false)
            }
        }
    }

    private fun isPanelVisible(): Boolean {
        return filter_view.visibility == View.VISIBLE
    }

    /**
     * The final rotation is 180 when the panel is open and 0 when it is closed.
     */
    private fun setArrowRotation(visible: Boolean) {
        val animIn = category_arrow_iv
        animIn.rotation = -90f
        animIn.setRotation(if (visible) 180f else 0f)
    }

    private fun setupRightScrollListener() {
        recyview_category_right_second.adapter = rightParentAdapter
        recyview_category_right_second.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The first visible row drives the tab strip and the filter highlight, so
                // scrolling keeps all three on the same index.
                val index = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                category_second_title_indicator?.let {
                    if (index != it.currentItem) {
                        // Reports a row only when it differs from the tab's current item, so
                        // steady scrolling within one group reports nothing new.
                        reportItemClick(index)
                    }
                    it.scrollTo(index, true)
                }
                categoryAdapter.setSelectedIndex(index)
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // When scrolling stops, the last row is rebound, which recomputes its bottom
                    // margin from tabSelecting.
                    rightParentAdapter.notifyItemChanged(rightParentAdapter.items.size - 1)
                }
            }
        })
    }

    /**
     * The default width is the screen width minus 24dp. The popup sits 12dp from the left, at a y
     * equal to the anchor's top on screen plus the popup's height value plus the anchor's height.
     */
    private fun showPopupWindow(resId: Int, anchor: View = fragment_category_title_bar, width: Int = PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(24)) {
        val popupWindow = PopupWindow(activity)
        val text = AppCompatTextView(mActivity)
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        text.ellipsize = TextUtils.TruncateAt.END
        text.isSingleLine = false
        text.layoutParams = params
        text.setPadding(DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(8), DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(7))
        text.gravity = Gravity.LEFT or Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
        text.setBackgroundResource(R.drawable.category_poup_ic)
        text.text = CodeUtil.getStringFromResource(resId)
        val linearLayout = LinearLayout(activity)
        linearLayout.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        linearLayout.gravity = Gravity.CENTER;
        linearLayout.addView(text)
        popupWindow.width = width
        popupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.contentView = linearLayout
        popupWindow.isOutsideTouchable = true
        val loc = IntArray(2)
        anchor.getLocationOnScreen(loc)
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, DisplayUtil.dpToPx(12), loc[1] + popupWindow.getHeight() + anchor.getHeight())
    }

    private var addressBanner: ViewGroup? = null

    private fun showAddressBanner() {
        if (addressBanner == null) {
            // The stub is inflated only the first time. Later calls only make the inflated banner
            // visible again.
            addressBanner = (category_address_stub?.inflate() as ViewGroup).apply {
                findViewById<QMUIRoundButton>(R.id.category_address_button).setOnClickListener { onAddressBannerClick(it) }
            }
        } else {
            addressBanner?.visible()
        }
    }

    /**
     * Hides the banner, then opens address selection.
     */
    private fun onAddressBannerClick(it: View) {
        addressBanner?.visibility = View.GONE
        SelectAddressActivity.start(it.getContext())
    }

    /**
     * Set by a tab or filter pick and cleared by the next bind of the last right row that sees it
     * set.
     */
    private var tabSelecting = false
    private fun setupScrollIndicator() {

        val recyclerViewCategory = category_second_title_indicator

        with(recyclerViewCategory) {
            // Tab text colors and a 12dp × 2dp indicator. The adapter starts with no tabs until
            // showChildCategories fills them.
            setOnTransitionListener(TabTextAnimator().setColorRange(Color.parseColor("#0165B8"), Color.parseColor("#4F5356"))
                    .setScaleRange(12f, 12f))
            setScrollBar(TabIndicatorView(mActivity, Color.parseColor("#0165B8"), DisplayUtil.dpToPx(12), DisplayUtil.dpToPx(2)))
            setAdapter(TabAdapter(ArrayList(), mActivity))
            // The same steps as a filter pick, plus the filter highlight, so the panel shows the
            // chosen group.
            setOnItemSelectListener { _, selectItemPosition, _ ->
                recyclerViewCategory.scrollTo(selectItemPosition, true)
                tabSelecting = true

                (recyview_category_right_second.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(selectItemPosition, 0)
                rightParentAdapter.notifyItemChanged(rightParentAdapter.items.size - 1)
                reportItemClick(selectItemPosition)

                categoryAdapter.setSelectedIndex(selectItemPosition)
            }
        }
    }

    companion object {}

    /**
     * Asks HomeLocation to refresh, then unregisters from EventBus.
     */
    override fun onDestroy() {
        super.onDestroy()
        HomeLocation.getInstance().refreshLocation()
        EventBus.getDefault().unregister(this)
    }
}
