/*
 * Shows a product's related goods as a horizontally paged grid of 2 rows by 3 columns, switchable
 * between an often-bought-together tab and a similar-goods tab. The views are wired once on first
 * attach, and six skeleton cells show while the shared loading flag is true. loadData fetches both
 * lists one after the other, rebuilds the tabs from whichever lists are non-empty, clears loading
 * and shows the first tab; if both lists are empty the view hides itself and calls back instead.
 * showTab copies the chosen list into displayList, which the adapter, page indicator and scroll
 * listener all read, and pageIndexMap remembers the page each tab was on.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.device.DeviceId
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.base.network.ApiException
import cn.velveren.app.category.tabviews.ScrollIndicatorView
import cn.velveren.app.category.tabviews.indicator.TabIndicatorView
import cn.velveren.app.category.tabviews.text.TabTextAnimator
import cn.velveren.app.databinding.ProductRecommendBinding
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.manager.BeaconManager
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.network.ErrorListener
import cn.velveren.app.network.SafeApiCallBlock
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.addGoodsToCart
import cn.velveren.app.product.adapter.TabAdapter
import cn.velveren.app.product.indicator.PageIndicator
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.JsonRequestBody
import cn.velveren.app.utils.binding.isAllowedRequestStore
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.snap.GridSnapHelper
import cn.velveren.app.widget.snap.GridUtils
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.utils.DisplayUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * SPU关联商品界面构建
 */
class ProductDetailsRelationGoodsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
) : LinearLayout(context, attrs, defStyle) {

    init {
        // attachToRoot is true, so the inflated views end up under this LinearLayout, where
        // initViews finds them by id.
        LayoutInflater.from(context).inflate(R.layout.product_details_relation_goods, this, true)
        orientation = VERTICAL
    }

    /**
     * Stays null until initViews runs, so it also serves as the already-initialised marker checked
     * in onAttachedToWindow.
     */
    private var recyclerView: RecyclerView? = null
    private var tabIndicator: ScrollIndicatorView? = null
    private var pageIndicator: PageIndicator? = null

    /**
     * Contents of the visible tab as returned by GridUtils.arrange; null entries become blank
     * cells (view type 1).
     */
    private val displayList = mutableListOf<GoodsItem?>()
    private val similarList = mutableListOf<GoodsItem>()
    private val togetherList = mutableListOf<GoodsItem>()
    /**
     * Starts true, so the adapter serves six skeleton cells and showTab ignores calls until
     * loadData finishes; it stays true when both lists come back empty.
     */
    private var loading = true
    /**
     * Maps a tab position to the page that tab last settled on; setupTabs resets keys 0 and 1 to
     * page 0.
     */
    private val pageIndexMap = mutableMapOf<Int, Int>()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // A second attach must not add the tabs, decoration, snap helper and scroll listener
        // again; edit mode skips setup in layout previews.
        if (isInEditMode || recyclerView != null) return

        initViews()
    }

    private fun initViews() {
        recyclerView = findViewById(R.id.product_details_relation_rv)
        tabIndicator = findViewById(R.id.product_details_relation_tab)
        pageIndicator = findViewById(R.id.product_details_relation_indicator)
        // Both tabs are added before any data arrives, so the indicator shows titles over the
        // skeletons; loadData later replaces them.
        val together = resources.getString(R.string.product_details_relation_together)
        tabs.add(
            TabItem(
                type = "together",
                title = together
            )
        )
        val similar = resources.getString(R.string.product_details_relation_similar)
        tabs.add(
            TabItem(
                type = "similar",
                title = similar
            )
        )
        setupTabs(tabs)
        setupRecyclerView()
    }

    /**
     * @param deliveryAttr 渠道属性
     */
    fun loadData(
        scope: CoroutineScope,
        spuId: Long,
        deliveryAttr: Int?,
        onEmptyCallback: () -> Unit,
    ) {
        // The job runs in the caller's scope, so cancelling that scope abandons the requests.
        scope.launch {
            loading = true

            val request = JsonRequestBody.Builder()
            request.put("channelType", 1)
            // The uid is the first identity available: the beacon device id (uidType 3), else a
            // logged-in user's phone (4), else the local device id (9).
            val eid = BeaconManager.getDeviceId()
            if (!eid.isNullOrEmpty()) {
                request.put("uid", eid)
                request.put("uidType", 3)
            } else {
                val phone = LoginStorage.getPhone()
                if (LoginStorage.isLoggedIn && phone.isNotEmpty()) {
                    request.put("uid", phone)
                    request.put("uidType", 4)
                } else {
                    request.put("uid", DeviceId.getDeviceId())
                    request.put("uidType", 9)
                }
            }
            if (LoginStorage.isLoggedIn) {
                request.put("userUid", LoginStorage.getUid2())
            }
            request.put("addressDTO", AddressManager.getCurrentAddressVO())
            // Only stores passing isAllowedRequestStore are sent, each reduced to its id, type and
            // area block.
            request.put("storeInfo", AddressManager.getStoreRequestInfos().filter { it.isAllowedRequestStore() }.map {
                mapOf("storeId" to it.storeId, "storeType" to it.storeType, "areaBlockId" to it.areaBlockId)
            })
            request.put("spuId", spuId)
            request.put("pageNum", 1)
            // Asks for a single page of 18 goods, which is three grid pages of 6.
            request.put("pageSize", 18)
            // When deliveryAttr is null the key is left out of the body entirely.
            deliveryAttr?.also {
                request.put("deliveryAttr", it)
            }
            // On failure the matching list is cleared, so goods from an earlier load do not linger
            // under that tab.
            val relatedRequest = object : ErrorListener {
                override fun onError(code: String, msg: String) {
                    togetherList.clear()
                }

                override fun onAuthFail() {
                }
            }
            val similarRequest = object : ErrorListener {
                override fun onError(code: String, msg: String) {
                    similarList.clear()
                }

                override fun onAuthFail() {
                }
            }
            // A response is accepted when success is true or code is "0"; anything else becomes an
            // ApiException, so every failure goes through onFailure. Both queries share the same
            // request builder.
            val queryRelatedGoods = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.queryRelatedGoodsBySpuId(request.toRequestBody())
                }.also { data ->
                    if (data.success || data.code == "0") {
                        return@also
                    }
                    throw ApiException(data.code, data.msg)
                }
            }
                .onFailure {
                    // The error listener runs on the main thread, where the list it clears is also
                    // read by the adapter.
                    withContext(Dispatchers.Main) {
                        SafeApiCallBlock(it, relatedRequest)
                    }
                }
                .getOrNull()
            // Only success == true copies data; a response accepted through code "0" with success
            // false is neither copied nor reported, so togetherList keeps its previous contents.
            if (queryRelatedGoods?.success == true) {
                togetherList.clear()
                togetherList.addAll(queryRelatedGoods.data.dataList)
            }
            val queryRelatedByCategory = kotlin.runCatching {
                withContext(Dispatchers.IO) {
                    ApiServiceProvider.apiService.queryRelatedGoodsByCategoryId(request.toRequestBody())
                }.also { data ->
                    if (data.success || data.code == "0") {
                        return@also
                    }
                    throw ApiException(data.code, data.msg)
                }
            }
                .onFailure {
                    withContext(Dispatchers.Main) {
                        SafeApiCallBlock(it, similarRequest)
                    }
                }
                .getOrNull()
            if (queryRelatedByCategory?.success == true) {
                similarList.clear()
                similarList.addAll(queryRelatedByCategory.data.dataList)
            }
            // Tabs are rebuilt from scratch, so only non-empty lists get a tab; with no similar
            // goods, together is the single tab at position 0.
            tabs.clear()
            // The method returns with loading still true, so the hidden grid keeps its skeleton
            // count of six.
            if (togetherList.isEmpty() && similarList.isEmpty()) {
                this@ProductDetailsRelationGoodsView.gone()
                onEmptyCallback()
                return@launch
            }
            if (togetherList.isNotEmpty()) {
                val label = resources.getString(R.string.product_details_relation_together)
                tabs.add(
                    TabItem(
                        type = "together",
                        title = label
                    )
                )
                // 访问常买搭配埋点
                DataReportHelper.reportExposeSkuComponent(
                    context,
                    "ProductDetailsActivity",
                    "event_tracking_id" to "sam_app_expose_component_often_buy_together"
                )
            }
            if (similarList.isNotEmpty()) {
                val label = resources.getString(R.string.product_details_relation_similar)
                tabs.add(
                    TabItem(
                        type = "similar",
                        title = label
                    )
                )
                // 访问同类推荐埋点
                DataReportHelper.reportExposeSkuComponent(
                    context,
                    "ProductDetailsActivity",
                    "event_tracking_id" to "sam_app_expose_component_similar_goods"
                )
            }
            // setupTabs also resets the saved pages to 0. loading must be cleared before
            // showTab(0), or that call would return at once.
            setupTabs(tabs)
            loading = false
            showTab(0)
        }
    }

    private var tabs = mutableListOf<TabItem>()

    /**
     * type selects which list showTab displays and which event id clicks report; title is only the
     * tab text.
     */
    class TabItem(val type: String, val title: String)

    // 设置指示器 //
    private fun setupTabs(list: MutableList<TabItem>) {
        // Each call replaces the animator, scroll bar, adapter and select listener, so calling it
        // again after loadData discards the placeholder tabs.
        tabIndicator?.run {
            setOnTransitionListener(
                TabTextAnimator()
                    .setColorRange(
                        Color.parseColor("#0165B8"),
                        Color.parseColor("#4F5356")
                    )
                    .setScaleRange(13f, 13f)
            )
            setScrollBar(
                TabIndicatorView(
                    context,
                    Color.parseColor("#0165B8"),
                    DisplayUtil.dpToPx(20),
                    DisplayUtil.dpToPx(2)
                )
            )
            setCurrentItem(0, false)
            setAdapter(TabAdapter(mutableListOf(), context))
            // The selected position indexes tabs directly, so the titles passed to the adapter
            // must keep the same order as tabs.
            setOnItemSelectListener { _, position, _ ->
                showTab(position)
            }
        }
        (tabIndicator?.indicatorAdapter as? TabAdapter)?.apply {
            val tempList = mutableListOf<String>()
            list.forEach {
                tempList.addAll(listOf(it.title))
            }
            setTabs(tempList.toMutableList())
        }
        // Only positions 0 and 1 are reset, matching the two tabs that are ever built.
        pageIndexMap.put(0, 0)
        pageIndexMap.put(1, 0)
    }

    /**
     * 展示对应 tab 页面内容
     * @param position tab 序号
     */
    private fun showTab(position: Int) {
        // Ignores selections made while loading, and positions past the current tabs, such as
        // position 1 when only one tab was built.
        if (loading) return
        if (tabs.size < position + 1) return
        displayList.clear()
        // A type matching neither branch leaves displayList empty.
        when (tabs[position].type) {
            "together" -> {
                // Two rows and three columns match the grid's span count and the snap helper.
                displayList.addAll(GridUtils.arrange(togetherList, 2, 3))
            }

            "similar" -> {
                displayList.addAll(GridUtils.arrange(similarList, 2, 3))
            }
        }
        // A full refresh is needed because the whole content is swapped. It also rebinds the click
        // handlers so they report the new tab's event id.
        recyclerView?.adapter?.notifyDataSetChanged()
        // Each page holds 6 cells, so saved page 2 scrolls to adapter position 12 with no offset.
        val pageIndex = pageIndexMap[position] ?: 0
        (recyclerView?.layoutManager as GridLayoutManager).scrollToPositionWithOffset(pageIndex * 6, 0)
        // The indicator is rebuilt because its page count depends on the new displayList size.
        setupPageIndicator()
        pageIndicator?.setCurrentPosition(pageIndex)
    }

    private fun setupRecyclerView() {
        // Forcing LTR keeps columns ordered left to right in RTL locales, which the decoration's
        // position maths relies on.
        recyclerView?.layoutDirection = View.LAYOUT_DIRECTION_LTR  // 强制LTR
        // With HORIZONTAL orientation the span count 2 is the number of rows, and positions fill
        // each column top then bottom: 0 and 1 are the first column, 2 and 3 the second, 4 and 5
        // the third.
        recyclerView?.layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL, false)
        // Three columns share the screen width minus 38dp, which equals the decoration's insets:
        // 12dp outside on each side plus two 7dp gaps (12+7+7+12). On a 375dp screen, (375 - 38) /
        // 3 gives about 112dp per column.
        val itemWidth = DisplayUtil.dpToPx((PhoneInfoManager.instance.screenWidthDp - 24 - 14) / 3)
        // The height keeps a 112:204 ratio to the width; a 336px-wide cell is 336 * 204 / 112 =
        // 612px tall.
        recyclerView?.adapter = GoodsAdapter(itemWidth, itemWidth * 204 / 112)
        recyclerView?.addItemDecoration(GridSpacingDecoration())

        GridSnapHelper()
            .setRow(2) // 固定2行
            .setColumn(3) // 每页3列
            .attachToRecyclerView(recyclerView)

        // Once scrolling stops, the page is the first visible position divided by 6. For example,
        // first visible 13 gives page 2, which is stored under the current tab so returning to
        // that tab restores it.
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) { // 滚动停止
                    val position = recyclerView.layoutManager?.let {
                        if (it is GridLayoutManager) {
                            val firstVisiblePosition = it.findFirstVisibleItemPosition()
                            firstVisiblePosition / (6)
                        } else {
                            0
                        }
                    } ?: 0
                    pageIndicator?.setCurrentPosition(position)
                    pageIndexMap[tabIndicator?.currentItem ?: 0] = position
                }
            }
        })
    }

    private fun setupPageIndicator() {
        pageIndicator?.adapter = object : PageIndicator.PageIndicatorAdapter() {
            override fun getCount(): Int {
                // This is the ceiling of size / 6: 12 items give 2 pages, 13 give 3, and an empty
                // list gives 0.
                return if (displayList.size % (6) == 0) {
                    displayList.size / (6)
                } else {
                    displayList.size / (6) + 1
                }
            }

            // Adds one 10dp dot with the normal drawable and a 3dp start margin.
            override fun addPage(parent: PageIndicator) {
                ImageView(parent.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10)).apply {
                        marginStart = DisplayUtil.dpToPx(3)
                    }
                    setBackgroundResource(R.drawable.ic_product_indicator_normal)
                }.also {
                    parent.addView(it, DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
                }
            }

            // Adds one further dot with the selected drawable.
            override fun onPagesAdded(parent: PageIndicator) {
                ImageView(parent.context).apply {
                    layoutParams = ConstraintLayout.LayoutParams(DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10)).apply {
                        marginStart = DisplayUtil.dpToPx(3)
                    }
                    setBackgroundResource(R.drawable.ic_product_indicator_selected)
                }.also {
                    parent.addView(it, DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(10))
                }
            }
        }
    }

    // 商品视图 Holder //
    class GoodsViewHolder(itemView: View, imageSize: Int, withViews: Boolean) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * These views stay null for blank and skeleton cells, where withViews is false.
         */
        var titleView: TextView? = null
            private set
        var productImage: AsyncImageView? = null
            private set
        var tagView: TagView? = null
            private set
        var addToCartView: AppCompatImageView? = null
            private set

        init {
            if (withViews) {
                titleView = itemView.findViewById(R.id.product_details_goods_name_tv)
                productImage = itemView.findViewById(R.id.product_details_product_preview_imv)
                // The preview image is made square at imageSize, which the adapter sets to the
                // cell width.
                productImage?.layoutParams = ConstraintLayout.LayoutParams(imageSize, imageSize)
                tagView = itemView.findViewById(R.id.category_product_tag_view)
                addToCartView = itemView.findViewById(R.id.product_recommend_add2cart)
            }

        }
    }

    // 商品视图 Adapter //
    internal inner class GoodsAdapter(
        val itemWidth: Int, //主商品视图宽度
        val itemHeight: Int
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * As an inner class it reads the outer loading, displayList and tabs, so their state
         * decides what every cell shows.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return createGoodsViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            bindGoodsItem(holder as GoodsViewHolder, position)
        }

        fun createGoodsViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
            val itemLayoutParams = ViewGroup.LayoutParams(itemWidth, itemHeight)
            // View type 0 is a real product and 1 is an empty slot; any other type, such as 99
            // while loading, gets the skeleton layout.
            return when (viewType) {
                0 -> {
                    val root =
                        View.inflate(parent.context, R.layout.product_details_relation_goods_item, null).run dataBinding@{
                            val dataBinding = DataBindingUtil.bind<ProductRecommendBinding>(this)
                            return@dataBinding dataBinding?.root ?: this
                        }
                    root.layoutParams = itemLayoutParams

                    GoodsViewHolder(root, itemWidth, true)
                }

                1 -> {
                    // The blank View takes the same size as a real cell, so the grid columns stay
                    // aligned.
                    val view = View(context)
                    view.layoutParams = itemLayoutParams

                    GoodsViewHolder(view, itemWidth, false)
                }

                else -> {
                    val root = View.inflate(parent.context, R.layout.product_details_relation_goods_item_bone, null)
                    root.layoutParams = itemLayoutParams

                    GoodsViewHolder(root, itemWidth, false)
                }

            }
        }

        fun bindGoodsItem(holder: GoodsViewHolder, position: Int) {
            // Only type 0 binds data; blank and skeleton cells have nothing to show.
            when (getItemViewType(position)) {
                0 -> {
                    // A null slot at a type-0 position leaves the holder unbound.
                    val item = displayList[position] ?: return
                    // 图片加载
                    holder.productImage?.run {
                        // A missing image URL is passed as an empty string, and the image is
                        // requested at the square cell width.
                        setResizedImageUrl(item.image ?: "", itemWidth, itemWidth)
                    }

                    DataBindingUtil.getBinding<ProductRecommendBinding>(holder.itemView)?.apply {
                        setGoodsItem(item)
                    }
                    // 标签列表
                    getTagTexts(item).also { tags ->
                        holder.tagView?.setTags(tags)
                        // When tags are present the title shrinks to one line, so the tag row fits
                        // within the fixed cell height.
                        if (tags.isNotEmpty()) {
                            holder.titleView?.maxLines = 1
                        } else {
                            holder.titleView?.maxLines = 2
                        }
                    }

                    // The event id comes from the tab selected at bind time and is captured by
                    // both click handlers below.
                    val currentTab = tabs[tabIndicator?.currentItem ?: 0].type
                    val eventId = when (currentTab) {
                        "together" -> {
                            "sam_app_expose_component_often_buy_together"
                        }

                        "similar" -> {
                            "sam_app_expose_component_similar_goods"
                        }
                        else -> {
                            ""
                        }
                    }
                    // 点击跳转
                    holder.itemView.click {
                        Bundle().apply {
                            putLong("SPU_ID", item.spuId)
                            putLong("STORE_ID", item.storeId)
                            putInt("SCENE_ID", 14)
                        }.also {
                            // The product image is the shared transition element, with the whole
                            // cell used when there is no image.
                            startActivityWithTransition(
                                context as AppCompatActivity,
                                holder.productImage ?: holder.itemView,
                                ProductDetailsActivity::class.java, it
                            )
                            // 点击关联商品 埋点
                            DataReportHelper.reportGoodsExpose(
                                context,
                                item,
                                "ProductDetailsActivity",
                                false,
                                "event_tracking_id" to eventId
                            )
                        }
                    }
                    // 加入购物车
                    holder.addToCartView?.click {
                        // Add-to-cart only acts when the host activity is ProductDetailsActivity;
                        // in any other host the tap does nothing.
                        if (context is ProductDetailsActivity) {
                            addGoodsToCart(
                                context as ProductDetailsActivity,
                                context as AppCompatActivity,
                                holder.itemView.findViewById<AsyncImageView>(R.id.product_details_product_preview_imv),
                                goods = item
                            )

                            // 加购埋点
                            DataReportHelper.reportGoodsAddToCart(
                                context,
                                item,
                                "ProductDetailsActivity",
                                1,
                                "event_tracking_id" to eventId
                            )
                        }
                    }
                }
            }
        }

        override fun getItemViewType(position: Int): Int {
            // While loading, every position returns 99, which createGoodsViewHolder maps to the
            // skeleton layout.
            if (loading) return 99
            return when (displayList[position]) {
                null -> 1
                else -> 0
            }
        }

        override fun getItemCount(): Int {
            // Six skeleton cells fill exactly one page of 2 rows by 3 columns.
            return if (loading) 6 else displayList.size
        }
    }

    /**
     * Tags come in a fixed order: tag titles (null titles skipped), then the purchase limit text,
     * then the minimum purchase text, each only when non-empty.
     */
    private fun getTagTexts(item: GoodsItem): Array<String> {
        val list = arrayListOf<String>()
        item.tagInfo?.forEach {
            it.title?.apply {
                list.add(this)
            }
        }
        if (item.purchaseLimitText?.isNotEmpty() == true) {
            list.add(item.purchaseLimitText ?: "")
        }
        if (item.purchaseMinText?.isNotEmpty() == true) {
            list.add(item.purchaseMinText ?: "")
        }
        return list.toTypedArray()
    }

    //---------------------- Decorations -------------------------//

    // 网格项分隔
    internal class GridSpacingDecoration() : RecyclerView.ItemDecoration() {

        /**
         * Insets use the column-major fill. Positions 0-1 of each page take a 12dp left inset, the
         * others 7dp. Positions 4-5 add a 12dp right inset, and even positions (the top row) get a
         * 10dp bottom gap. Position 9, for example: 9 % 6 = 3 gives a 7dp left inset with no right
         * inset, and being odd it has no bottom gap, so it is the bottom-middle cell of the second
         * page.
         */
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            super.getItemOffsets(outRect, view, parent, state)
            // 需要考虑HORIZONTAL布局
            (view.layoutParams as GridLayoutManager.LayoutParams).run {
                // The cast requires the RecyclerView's layout manager to be a GridLayoutManager,
                // which setupRecyclerView installs.
                val position = viewLayoutPosition
                if (position % 6 < 2) {
                    outRect.left = DisplayUtil.dpToPx(12)
                } else {
                    outRect.left = DisplayUtil.dpToPx(7)
                }
                if (position % 6 > 3) {
                    outRect.right = DisplayUtil.dpToPx(12)
                }
                if (position % 2 != 1) {
                    outRect.bottom = DisplayUtil.dpToPx(10)
                }
            }
        }
    }
}
