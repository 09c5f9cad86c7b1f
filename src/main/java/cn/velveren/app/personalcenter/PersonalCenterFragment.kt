/*
 * Shows the personal center screen as a pull-to-refresh, two-column staggered grid: a modules view
 * is the header, and the items are goods lists from MineViewModel. Each time the fragment becomes
 * visible, refreshData resets its state. Logged-out users get the crown goods list at once.
 * Logged-in users have their profile data observed, and card holders then have their user identity
 * observed to choose between the crown list and the member recommendation list. userIdentity is
 * the shared state that onLoadMore reads to page the matching list, and it stays null until
 * identity data arrives.
 */
package cn.velveren.app.personalcenter

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.cart.ui.BaseHomeFragment
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.databinding.PullRefreshBaseBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.mine.repository.MineRepository
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.viewmodel.MineViewModel
import cn.velveren.app.mine.viewmodel.MineViewModelFactory
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.personalcenter.adapter.PersonalCenterAdapter
import cn.velveren.app.personalcenter.decoration.GradientDividerDecoration
import cn.velveren.app.personalcenter.decoration.StaggeredSpacingDecoration
import cn.velveren.app.personalcenter.holder.PCenterModuleViewType
import cn.velveren.app.personalcenter.model.UserIdentityData
import cn.velveren.app.personalcenter.view.PCenterModulesRecyclerView
import cn.velveren.app.ui.MainActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.binding.completeLoadMore
import cn.velveren.app.widget.pulltorefresh.PullToRefreshRecyclerView
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * 个人中心Fragment
 */
class PersonalCenterFragment : BaseHomeFragment(), LoadMoreListener, DataLoader {

    // 个人中心数据
    private var personalCenterData: PersonalCenterData? = null

    // 用户身份
    private var userIdentity: Int? = null

    // 模块布局
    private var modulesView: PCenterModulesRecyclerView? = null

    /**
     * The adapter is built once with the fragment, so its add-to-cart callback holds on to this
     * fragment; the fly animation runs only when the product image view has a main image view.
     */
    private val adapter = PersonalCenterAdapter().apply {
        // 加购点击回调
        previewCallback = { goodsItem, productImageView ->
            productImageView.mainImageView?.let {
                animateAddToCart(goodsItem, it)
            }
        }
    }

    /**
     * Scoped to the hosting activity, so this MineViewModel instance is shared with anything else
     * using that activity as owner and outlives this fragment's view; the first read must come
     * after the fragment is attached, because it casts context to AppCompatActivity.
     */
    private val mineViewModel by lazy {
        ViewModelProvider(
            context as AppCompatActivity,
            MineViewModelFactory(MineRepository())
        ).get(MineViewModel::class.java)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Cached profile data is read before the header is built, so the modules view starts with
        // it rather than empty.
        personalCenterData = PersonalCenterStorage.getPersonalCenterData()
        setupRecyclerView()
    }

    /**
     * 设置RecyclerView
     */
    private fun setupRecyclerView() {
        // The modules view becomes the grid's header view above the goods items and starts with
        // the same profile data that onPersonalDataChanged later replaces.
        modulesView = PCenterModulesRecyclerView(mActivity as Context).apply {
            this.personalCenterData = this@PersonalCenterFragment.personalCenterData
        }

        val pullToRefreshRecyclerView = view!!.findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.pull_refresh_recycler_view).apply {
            setHeaderMode(1)
        }
        // Two vertical spans; exceptions thrown while laying out children are logged and swallowed
        // instead of crashing the screen.
        val staggeredGridLayoutManager = object : StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL) {
            override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
                try {
                    super.onLayoutChildren(recycler, state)
                } catch (e: Throwable) {
                    Log.e("tryCatch", e.toString())
                    LogUtil.e(e)
                }

            }
        }.apply {
            // 2 is StaggeredGridLayoutManager.GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS, which lets
            // the layout move items between columns to close gaps.
            gapStrategy = 2
        }
        pullToRefreshRecyclerView.refreshableView.run {
            setStaggeredGridLayoutManager(staggeredGridLayoutManager)
            pullToRefreshRecyclerView.setAdapter(this@PersonalCenterFragment.adapter)
            addHeaderView(modulesView!!)

            // A zero change duration makes in-place item updates redraw without the default change
            // animation.
            itemAnimator?.let {
                it.changeDuration = 0
            }

            // 设置 ItemDecoration 间距, 当前没有设置过时
            if (itemDecorationCount == 0) {
                addItemDecoration(StaggeredSpacingDecoration())
            }
        }
    }

    override fun onUserVisibilityChanged(isVisible: Boolean) {
        super.onUserVisibilityChanged(isVisible)
        // isAdded is checked because refreshData needs the view and the activity context.
        if (isVisible && isAdded) {
            refreshData()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The fragment is passed as both the binding's callback and its event handler, matching
        // its DataLoader and LoadMoreListener roles, and the view model is exposed to the layout
        // as cartModel.
        val binding: PullRefreshBaseBinding = DataBindingUtil.inflate(inflater, R.layout.mine_center_fragment, container, false)
        binding.run {
            setLifecycleOwner(this@PersonalCenterFragment)
            setCallback(this@PersonalCenterFragment)
            setEventHandler(this@PersonalCenterFragment)
            cartModel = mineViewModel
        }
        return binding.root
    }


    /**
     * 查看是否登录
     */
    private fun isLoggedIn() = LoginStorage.isLoggedIn() && !TextUtils.isEmpty(LoginStorage.getPhone())


    /**
     * 是否有卡
     */
    private fun hasMemberCard() = if (!isLoggedIn()) false else PersonalCenterStorage.getPersonalCenterData().bindMemCard

    /**
     * 刷新数据
     */
    private fun refreshData() {
        // Clearing the identity makes onLoadMore do nothing until fresh identity data arrives, so
        // paging cannot follow a stale list choice.
        userIdentity = null
        view?.findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.pull_refresh_recycler_view)!!.run {
            // 回复刷新状态
            if (isFooterComplete) {
                completeFooterRefresh(true, 0)
            }
        }
        // 还原背景
        applyBackgroundColor(R.color.color_f0f2f4)

        // 未登录立即显示皇冠模块
        if (!isLoggedIn()) {
            // Logged-out users get the crown list and a header refresh without any profile
            // request.
            showCrownModule()
            modulesView?.refresh()
            return
        }

        // 获取持卡人数据
        mineViewModel.mine.observe(viewLifecycleOwner) {
            // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed;
            // each new profile value reruns the crown-or-member decision.
            onPersonalDataChanged(it)
        }
    }

    /**
     * 个人信息变更时的处理
     */
    private fun onPersonalDataChanged(it: PersonalCenterData?) {
        // The field and the header both take the new value, which may be null; the header is
        // refreshed again at the end, after the module choice has been made.
        personalCenterData = it
        modulesView?.personalCenterData = it
        modulesView?.refresh()

        // hasMemberCard reads the stored profile data again rather than the value just received,
        // and it is false for any logged-out user.
        if (!hasMemberCard()) {
            showCrownModule()
        } else {
            // Card holders drop gradient dividers before the identity lookup picks which list to
            // show.
            removeCrownDecorations()
            observeUserIdentity()
        }
        modulesView?.refresh()
    }

    /**
     * 加载更多
     */
    override fun onLoadMore() {
        // No paging happens before identity data has been received. Value 0 pages the crown list
        // and 1 pages the member list; any other value loads nothing more.
        userIdentity ?: return
        if (hasMemberCard()) {
            when (userIdentity) {
                0 -> showCrownModuleWithPaging()
                1 -> showMemberRecommendModule()
            }
        }
    }

    override fun loadData(isLoadFromEmptyPage: Boolean) {

    }

    /**
     * 设置应用背景色
     */
    private fun applyBackgroundColor(@ColorRes color: Int) {
        // Both the pull-to-refresh container and its inner RecyclerView take the color, so the two
        // layers match.
        view?.findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.pull_refresh_recycler_view)!!.run {
            setBackgroundColor(ContextCompat.getColor(mActivity.baseContext, color))
            refreshableView.setBackgroundColor(ContextCompat.getColor(mActivity.baseContext, color))
        }
    }

    /**
     * 加购动画
     */
    private fun animateAddToCart(goodsItem: GoodsItem, imageView: AsyncImageView) {
        // 动画起始位置
        val startLocation = FlyAnimationUtil.getViewLocation(imageView)

        // 购物车位置
        val endLocation = FlyAnimationUtil.getLocation(MainActivity::class.java.simpleName)
        // The fragment must be hosted by MainActivity, whose main_cl layout holds the flying
        // bitmap and whose class name keys the target location in FlyAnimationUtil.
        val mainActivity = context as MainActivity
        // 获取主布局
        val decorView = mainActivity.findViewById<ConstraintLayout>(ResourceIds.ViewIds.main_cl)

        // 区域内容的bitmap
        val bitmap = FlyAnimationUtil.captureDrawingCache(imageView)


        // The captured bitmap of the product image is animated from the image's on-screen position
        // to the cart location.
        FlyAnimationUtil.startFly(
            startLocation,
            descLoc = endLocation,
            context = mainActivity,
            containerView = decorView,
            bitmap = bitmap
        ) {
            // The cart request is built inside the startFly callback as a single item with
            // quantity 1.
            val items = ArrayList<CartAddGoodsItem>().apply {
                val cartAddGoodsItem = CartAddGoodsItem(
                    skuId = goodsItem.skuId,
                    spuId = goodsItem.spuId,
                    storeId = goodsItem.storeId,
                    increaseQuantity = 1)
                add(cartAddGoodsItem)
            }
            CartManager.addCart(context as MainActivity, items) { val callbacks = this
                callbacks.setOnSuccess {
                    // The badge count is fetched again only when the response reports result true;
                    // an error shows its message as a toast only when it has one.
                    if (it.result == true) {
                        observeCartNumber()
                    }
                }
                callbacks.setOnError {
                    it.message?.let { message -> TipsToast.showTips(message) }
                }
            }
        }
    }

    private fun observeCartNumber() {
        // The total count is pushed to MainActivity's cart badge; failures are ignored.
        CartManager.getTotalGoodsNum(context as MainActivity) { val callbacks = this
            callbacks.setOnSuccess {
                (context as MainActivity).setCartNumber(it.totalGoodsNum)
            }
            callbacks.setOnError {

            }
        }
    }

    /**
     * 获取会员推荐商品数据
     */
    private fun fetchMemberGoods(isFirstPage: Boolean, callback: (List<GoodsItem>) -> Unit) {
        // The first page resets the view model's page counter and later pages advance it before
        // observing. The observer uses the activity as owner, so the callback fires for each list
        // the LiveData emits while the activity lives, including a value it already holds.
        if (isFirstPage) {
            mineViewModel.resetPageNum()
        } else {
            mineViewModel.nextPage()
        }
        mineViewModel.oftenBuyGoods.observe(context as AppCompatActivity) {
           callback.invoke(it)
        }
    }

    /**
     * 获取皇冠模块数据
     */
    private fun fetchCrownGoods(isFirstPage: Boolean, callback: (List<GoodsItem>) -> Unit) {
        // Page handling is the same as in fetchMemberGoods, applied to the crown goods LiveData.
        if (isFirstPage) {
            mineViewModel.resetPageNum()
        } else {
            mineViewModel.nextPage()
        }
        mineViewModel.userGoodsConfiguration.observe(context as AppCompatActivity) {
            callback.invoke(it)
        }
    }

    /**
     * 判断用户身份
     */
    private fun observeUserIdentity() {
        // Returns without observing when there is no member card.
        if (!hasMemberCard()) return
        mineViewModel.userIdentity.observe(context as AppCompatActivity) {
            onUserIdentityChanged(it)
        }
    }

    /**
     * 用户身份变更时的处理
     */
    private fun onUserIdentityChanged(userIdentityData: UserIdentityData?) {
        // A null identity clears the list and ends the load-more state.
        userIdentityData ?: run {
            adapter.replaceItems(ArrayList())
            mineViewModel.completeLoadMore(false)
            return
        }
        userIdentity = userIdentityData.userIdentity
        // 0 shows the crown list; any other value loads the first page of member recommendations.
        if (userIdentity == 0) {
            showCrownModule()
        } else {
            fetchMemberGoods(true) { goods ->
                if (goods.isNotEmpty()) {
                    // A non-empty member list sets the header to the member recommendation title
                    // module, reports an exposure event and marks the items editable; an empty
                    // list clears the items and sets editable to null.
                    modulesView?.updateModule(
                        PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.spanSize,
                        PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.viewType
                    )
                    DataReportHelper.reportExposeSkuComponent(
                            context,
                            "MineCenterFragment",
                            "event_tracking_id" to "sam_app_component_Account_integral_rule"
                    )
                    adapter.editable = true
                    adapter.replaceItems(goods)
                } else {
                    adapter.editable = null
                    adapter.replaceItems(ArrayList())
                }
            }
        }
    }

    private fun showCrownModule() {
        // The first crown page replaces the items with editable false; an empty page clears them
        // and sets editable to null.
        fetchCrownGoods(true) { goods ->
            if (goods.isNotEmpty()) {
                modulesView?.updateModule(
                    PCenterModuleViewType.CROWN_VIEW.spanSize,
                    PCenterModuleViewType.CROWN_VIEW.viewType
                )
                adapter.editable = false
                adapter.replaceItems(goods)
            } else {
                adapter.editable = null
                adapter.replaceItems(ArrayList())
            }
        }
    }

    /**
     * 加载皇冠模块的更多商品
     */
    private fun showCrownModuleWithPaging() {
        // Later crown pages append their items, and an empty page leaves the current items
        // unchanged.
        fetchCrownGoods(false) { goods ->
            if (goods.isNotEmpty()) {
                modulesView?.updateModule(
                    PCenterModuleViewType.CROWN_VIEW.spanSize,
                    PCenterModuleViewType.CROWN_VIEW.viewType
                )
                adapter.editable = false
                adapter.appendItems(goods)
            }
        }
    }

    /**
     * 加载会员推荐模块的更多商品
     */
    private fun showMemberRecommendModule() {
        // Later member pages append their items with editable true, and an empty page leaves the
        // current items unchanged.
        fetchMemberGoods(false) { goods ->
            if (goods.isNotEmpty()) {
                modulesView?.updateModule(
                    PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.spanSize,
                    PCenterModuleViewType.MEMBER_RECOMMEND_MODULE_TITLE.viewType
                )
                adapter.editable = true
                adapter.appendItems(goods)
            }
        }
    }

    /**
     * 有多个 ItemDecoration 时移除渐变分割线
     */
    private fun removeCrownDecorations() {
        val pullToRefreshRecyclerView = view!!.findViewById<PullToRefreshRecyclerView>(ResourceIds.ViewIds.pull_refresh_recycler_view)
        val refreshableView = pullToRefreshRecyclerView.refreshableView
        // With one decoration or none, nothing is removed.
        if (refreshableView.itemDecorationCount > 1) {
            var i = 0
            var max = refreshableView.itemDecorationCount
            while (i < max) {
                val itemDecoration = refreshableView.getItemDecorationAt(i)
                if (itemDecoration is GradientDividerDecoration) {
                    // After a removal the next decoration shifts into index i, so both i and max
                    // are lowered to check that slot again. For example, with spacing, gradient,
                    // gradient, index 1 is removed, i stays 1 and max drops to 2. The second
                    // gradient, now at index 1, is then removed, max becomes 1 and the loop ends.
                    refreshableView.removeItemDecorationAt(i)
                    i--
                    max--
                }
                i++
            }
        }
    }

}
