/*
 * Shows a paged recommendation list for one category, mixing goods with extra content items placed
 * at set positions. The first resume with a ready view starts a refresh. The adapter's load-more
 * and the loading view's refresh both call loadData, which asks the view model for a page and
 * hands the result to handleHomeData. That method appends goods, inserts queued original items at
 * their place, and then picks either a full or a ranged adapter update. The view model reports
 * page states back through setState, which maps them onto the loading view.
 */
package cn.velveren.app.cart.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.DcRecommendAdapter
import cn.velveren.app.decoration.adapter.LoadState
import cn.velveren.app.decoration.model.DcRecommendModel
import cn.velveren.app.decoration.viewmodule.PageStateView
import cn.velveren.app.decoration.viewmodule.RecommendViewModel
import cn.velveren.app.home.model.Categories
import cn.velveren.app.home.model.HomeData
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.home.model.StoreInfo
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.newdc.util.VideoPlayerManager
import cn.velveren.app.newdc.util.VideoScrollListener
import cn.velveren.app.newdc.util.autoPlayVideoPost
import cn.velveren.app.utils.binding.PageState
import cn.velveren.app.view.LoadingView
import cn.velveren.app.view.RecommendRecyclerView

/**
 * Every constructor argument has a default; storeInfoList is not kept as a property and only
 * reaches the view model.
 */
class RecommendFragment(
    val component: Component = Component(),
    private val mCategories: Categories = Categories(),
    val pageContentId: String = "",
    val tabIds: List<String>? = null,
    val pageModuleId: String = "",
    storeInfoList: MutableList<StoreInfo> = mutableListOf(),
) : Fragment(), PageStateView {
    private var rootView: View? = null
    private var hasLoaded: Boolean = false
    private var isViewReady: Boolean = false
    private var adapter: DcRecommendAdapter? = null
    /**
     * Built directly rather than through ViewModelProvider, with this fragment passed in as the
     * PageStateView that receives setState calls.
     */
    private val viewModel: RecommendViewModel by lazy {
        RecommendViewModel(
            pageContentId,
            tabIds,
            pageModuleId,
            mCategories.categoryId,
            storeInfoList,
            this
        )
    }

    /**
     * Starts at 1. A refresh resets it to 1, and a load-more requests the next page and advances
     * it once that page returns modules, so the first load-more asks for page 2.
     */
    private var page = 1
    /**
     * This is the adapter's backing list, so every change to it must be followed by a notify call
     * on the adapter.
     */
    private val recommendModels = mutableListOf<DcRecommendModel>()
    /**
     * Original items wait here until the list is long enough to hold their place, and they can
     * carry over across load-more pages.
     */
    private val originalItems = mutableListOf<OriginalItem>()

    init {
        (mCategories.goodsList as? MutableList<*>)?.clear()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The root view is kept after onDestroyView, so a later onCreateView returns the same view
        // and only sets its layout manager again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_recommend, container, false)
        } else {
            rootView?.findViewById<RecommendRecyclerView>(ViewIds.rr_fragment_recommend)?.apply {
                this.setupLayoutManager()
            }
        }
        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // These calls undo the listeners added in onViewCreated. Clearing isViewReady afterwards
        // blocks load callbacks and setState from touching a view that is gone.
        view?.findViewById<RecommendRecyclerView>(ViewIds.rr_fragment_recommend)?.apply {
            this.clearOnScrollListeners()
            this.removeRecyclerListener(VideoPlayerManager.instance)
        }
        isViewReady = false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        isViewReady = true
        view.findViewById<RecommendRecyclerView>(R.id.rr_fragment_recommend)
            .apply {
                visibility = View.INVISIBLE
                val dcAdapter = DcRecommendAdapter(recommendModels).apply {
                    //加载更多
                    loadMoreListener = {
                        if (isViewReady) loadData(false)
                    }
                    setComponent(component)
                }
                // Inside apply, the bare name sets the recycler view's adapter; the next line
                // keeps the same adapter on the fragment so loads can notify it.
                adapter = dcAdapter
                this@RecommendFragment.adapter = dcAdapter
                this.addRecyclerListener(VideoPlayerManager.instance)
                this.addOnScrollListener(VideoScrollListener())
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend).setRefreshListener {
                    if (isViewReady) loadData(true)
                }
            }
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

    }

    override fun onResume() {
        super.onResume()
        // Only the first resume with a ready view loads data; any later resume restarts video
        // autoplay instead.
        if (!hasLoaded && isViewReady) {
            hasLoaded = true
            loadData(true)
        } else {
            autoPlayVideoPost(view?.findViewById(ViewIds.rr_fragment_recommend))
        }
    }

    private fun loadData(refresh: Boolean) {
        // For example, with page at 3 a load-more requests page 4. page becomes 4 only if modules
        // come back, so an empty reply leaves it at 3 and the next load-more asks for 4 again.
        val requestPage = if (refresh) 1 else page + 1
        if (refresh) {
            page = 1
            recommendModels.clear()
            adapter?.notifyDataSetChanged()
        }
        // Each call adds a new observer, scoped to the view lifecycle, on the LiveData that the
        // view model returns.
        viewModel.loadMoreRecommendData(refresh, requestPage).observe(viewLifecycleOwner) {
            if (!it.pageModuleVOList.isNullOrEmpty()) page = requestPage
            handleHomeData(refresh, it)
        }
    }

    private fun handleHomeData(refresh: Boolean, data: HomeData) {
        // An empty reply sets NODATA and returns early, so autoplay is not triggered.
        if (data.pageModuleVOList.isNullOrEmpty()) {
            adapter?.setState(LoadState.NODATA)
            return
        }

        data.pageModuleVOList?.forEach {
            // Only recommend-goods modules count, and within them only the first category whose id
            // matches this fragment's category.
            if (it.moduleSign == ModuleType.recommendGoodsModule.name) {
                it.renderContent?.categories?.firstOrNull { cat ->
                    cat.categoryId == mCategories.categoryId
                }?.let { goodsRows ->
                    if (!goodsRows.goodsList.isNullOrEmpty()) {
                        // start marks where the new goods begin, and firstInsert tracks the lowest
                        // index at which an original item lands.
                        val start = recommendModels.size
                        var firstInsert = start
                        goodsRows.goodsList?.forEach { item ->
                            recommendModels.add(DcRecommendModel(1, item))
                        }
                        // A refresh drops queued items, while a load-more keeps items that did not
                        // fit on earlier pages.
                        if (refresh) originalItems.clear()
                        goodsRows.categoryContent?.originalItemList?.takeIf { list ->
                            list.isNotEmpty()
                        }?.let { list ->
                            originalItems.addAll(list)
                        }
                        //按place插入原始内容
                        originalItems.takeIf { it.isNotEmpty() }?.let {
                            val iterator = it.iterator()
                            while (iterator.hasNext()) {
                                val item = iterator.next()
                                // For example, place "3" becomes index 2; with 10 models the item
                                // is inserted there and leaves the queue. Place "15" stays queued
                                // for a later page. A non-numeric place becomes -1 and never fits.
                                val p = try {
                                    item.place.toInt() - 1
                                } catch (ignore: NumberFormatException) {
                                    -1
                                }
                                if (p in 0 until recommendModels.size) {
                                    iterator.remove()
                                    recommendModels.add(
                                        p,
                                        DcRecommendModel(
                                            2,
                                            originalItem = item
                                        )
                                    )
                                    if (p < firstInsert) firstInsert = p
                                }
                            }
                        }

                        // An item inserted before start shifts rows that were already shown, so
                        // only a full refresh is correct then. For example, with start 10, 8 goods
                        // and an item at place 15 (index 14), end is 19 and rows 10 to 18 are
                        // inserted.
                        if (refresh || firstInsert < start) {
                            adapter?.notifyDataSetChanged()
                        } else {
                            val end = recommendModels.size
                            adapter?.notifyItemRangeInserted(start, end - start)
                        }

                        adapter?.setState(LoadState.READY)
                    } else {
                        adapter?.setState(LoadState.NODATA)
                    }
                }
            }
        }
        autoPlayVideoPost(view?.findViewById(ViewIds.rr_fragment_recommend))
    }

    //页面状态控制
    override fun setState(pageState: PageState) {
        // Every branch calls requireView, which would throw once the view is gone, so states that
        // arrive then are dropped.
        if (!isViewReady) return
        when (pageState) {
            is PageState.Loading -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showLoading()
            }

            is PageState.Content -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showBaseViewNonClickable()
            }

            is PageState.ErrorAuth -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showLoginError()
            }

            is PageState.Error -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showCommonError()
            }

            is PageState.Empty -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showNoData()
            }

            is PageState.NoNetWork -> {
                requireView().findViewById<LoadingView>(ViewIds.lv_fragment_recommend)
                    .showNetworkError()
            }

            else -> {
            }
        }
    }
}
