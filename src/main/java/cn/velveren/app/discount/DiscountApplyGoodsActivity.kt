/*
 * Shows the goods that one promotion applies to, with keyword search, price and sales sorting, a
 * price and delivery filter drawer, a list and grid toggle and add-to-cart. onCreate binds the
 * layout and then runs initRecyclerView, initFilterView and initPage in that order; initFilterView
 * attaches listeners through adapter?, so it needs the adapter that initRecyclerView creates. Sort
 * fields, filterParams and selectedDeliveryProperties are shared state that the filter drawer and
 * sort bar write and that loadGoods and onLoadMore read on every request. initPage reads the
 * launch extras, sets list mode, makes the first load and starts cart badge polling, which
 * onDestroy stops.
 */
package cn.velveren.app.discount

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Paint
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.base.BaseActivity
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.cart.model.CartAddGoodsItem
import cn.velveren.app.cart.viewmodel.CartBadgeViewModel
import cn.velveren.app.cart.views.CartManager
import cn.velveren.app.category.model.DeliveryTypeEntity
import cn.velveren.app.category.views.GoodsFilterToolsView.FilterToolsCompanion.OrderObject
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.comment.drawable.ShapeDrawables
import cn.velveren.app.coupon.adapter.ApplyGoodsAdapter
import cn.velveren.app.coupon.listener.CouponCartListener
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.databinding.DiscountSearchBinding
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.discount.repository.DiscountCouponRepository
import cn.velveren.app.discount.viewmodel.DiscountViewModel
import cn.velveren.app.discount.viewmodel.ViewModelFactory
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.DecimalTextWatcher
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.LanguageUtil
import cn.velveren.app.utils.binding.DataLoader
import cn.velveren.app.utils.binding.LoadMoreListener
import cn.velveren.app.utils.isNumeric
import cn.velveren.app.utils.startActivityWithTransition
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.hideSoftInput
import com.tencent.srsdk.tipstoast.TipsToast
import kotlinx.android.synthetic.main.activity_discount_coupon_apply_goods.*

/**
 * 可用商品 activity
 */
class DiscountApplyGoodsActivity : BaseActivity(), CouponCartListener, LoadMoreListener, DataLoader {

    // These four values are filled from the launch intent in initPage; only promotionId reaches
    // the goods requests, and the other three only go to coupon_condition_view.bind.
    var type = 0
    var promotionId = 0L
    var conditionValue: String? = ""
    var conditionType: String? = ""

    // At most one of the two sort fields is set after a sort tap, because picking one sort clears
    // the other; null means no sort of that kind is sent.
    var priceOrder: String? = null//价格排序 升序：ASC 降序：DESC
    var latestOrder: String? = null//销量排序升序 降序

    // Created on first access, which is the setViewModel call in onCreate, so it exists before
    // initRecyclerView reads applyGoodsList.
    private val viewModel by lazy {
        ViewModelProvider(this, ViewModelFactory(DiscountCouponRepository())).get(DiscountViewModel::class.java)
    }

    // Keys are the companion constants; values are Long prices in hundredths, a Boolean for
    // today's promotion, and a MutableList<Int> of delivery properties. loadGoods reads them with
    // safe casts, so an absent key is sent as null.
    private val filterParams = mutableMapOf<String, Any>() // 筛选参数
    private var adapter: ApplyGoodsAdapter? = null

    //配送方式筛选(多选)
    private var selectedDeliveryProperties = mutableSetOf<Int>()
    private lateinit var deliveryTypeList: MutableList<DeliveryTypeEntity>
    private val deliveryAdapter = initDeliveryRecyclerView()

    init {
        deliveryTypeList = mutableListOf()
        // Property 1 and 0 are always present and property 2 only when the language is not
        // English, so an English UI shows two options, 1 and 0. Property 0 is the today's
        // promotion flag, not a delivery type.
        deliveryTypeList.add(DeliveryTypeEntity(1, CodeUtil.getStringFromResource(R.string.order_jisuda)))
        if (!LanguageUtil.instance.isEnglish()) {
            deliveryTypeList.add(DeliveryTypeEntity(2, CodeUtil.getStringFromResource(R.string.order_quanqiugou)))
        }
        deliveryTypeList.add(DeliveryTypeEntity(0, CodeUtil.getStringFromResource(R.string.search_today_the_preferential)))
    }

    private fun initDeliveryRecyclerView(): BaseRecyclerAdapter<DeliveryTypeEntity> {
        // Rows are TextViews built in code by the create-view-holder listener below instead of
        // being inflated from a layout.
        return BaseRecyclerAdapter<DeliveryTypeEntity>(-1, mutableListOf()) {
            // Clicking only flips isSelected and rebinds the row; selectedDeliveryProperties
            // itself is changed in the bind listener, so the set tracks what has been rebound.
            onItemClickListener = { view, position ->
                view as AppCompatTextView
                if (!getItem(position).isSelected) {
                    getItem(position).isSelected = true
                    notifyItemChanged(position)
                } else {
                    getItem(position).isSelected = false
                    notifyItemChanged(position)
                }
            }
            setOnCreateViewHolderListener { _, _ ->
                val tv = AppCompatTextView(this@DiscountApplyGoodsActivity).apply {
                    gravity = Gravity.CENTER
                    setTextColor(Color.parseColor("#222427"))
                    setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    setSingleLine()
                    paint.flags = Paint.ANTI_ALIAS_FLAG
                    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(30))
                    isClickable = true
                    setBackgroundDrawable(
                        ShapeDrawables.buildCheckedSelector(
                            0,
                            Color.parseColor(
                                "#F0F2F4"
                            ),
                            Color.parseColor("#0165B8"),
                            Color.parseColor(
                                "#F0F2F4"
                            ),
                            Color.WHITE
                        )
                    )
                }
                // The click reads adapterPosition when it fires, not when the holder is created,
                // so recycled holders report their current row.
                BaseRecyclerAdapter.CommonViewHolder(tv).also { holder ->
                    holder.itemView.setOnClickListener {
                        onItemClickListener?.invoke(it, holder.adapterPosition)
                    }
                }
            }
            // Binding both paints the row and syncs the set: a selected item adds its property and
            // an unselected one removes it. This replaces the selector background set at creation
            // on every bind.
            setOnBindViewHolderListener { holder, position ->
                val item = getItem(position)
                val view = holder.itemView as AppCompatTextView
                view.text = item.title
                if (item.isSelected) {
                    view.setBackgroundDrawable(
                        ContextCompat.getDrawable(this@DiscountApplyGoodsActivity, R.drawable.loading_refresh_btn_bg)
                    )
                    view.setTextColor(Color.parseColor("#0165B8"))
                    selectedDeliveryProperties.add(item.property)
                } else {
                    view.setBackgroundDrawable(
                        ContextCompat.getDrawable(this@DiscountApplyGoodsActivity, R.drawable.settle_dialog_gift_pay_input_bg)
                    )
                    view.setTextColor(Color.parseColor("#222427"))
                    selectedDeliveryProperties.remove(item.property)
                }
            }
        }

    }

    // The three init calls must stay in this order; see the file overview for why.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binder = DataBindingUtil.setContentView<DiscountSearchBinding>(
            this,
            R.layout.activity_discount_coupon_apply_goods
        )
        binder?.setViewModel(viewModel)
        binder?.setItemHandler(this)
        binder?.setRefreshHandler(this)
        binder?.lifecycleOwner = this
        initRecyclerView()
        initFilterView()
        initPage()
    }

    private fun initFilterView() {
        // Both price inputs get a DecimalTextWatcher on their own EditText.
        et_drawerview_price_lowest.addTextChangedListener(DecimalTextWatcher(et_drawerview_price_lowest))
        et_drawerview_price_highest.addTextChangedListener(DecimalTextWatcher(et_drawerview_price_highest))
        adapter?.setAddCartListener(this)
        // Cart badge polling is stopped before leaving for product details; the SPU and store ids
        // of the tapped item travel in the bundle, and the click is then reported.
        adapter?.clickListener = { position, goodsLists, view ->
            CartBadgeViewModel.stopPolling()
            val bundle = Bundle()
            bundle.putLong("SPU_ID", goodsLists[position].spuId)
            bundle.putLong("STORE_ID", goodsLists[position].storeId)
            this@DiscountApplyGoodsActivity.startActivityWithTransition(view, ProductDetailsActivity::class.java, bundle)
            ApplyGoodsAdapter.trackSearchClick(this@DiscountApplyGoodsActivity, goodsLists[position])
        }
        //代理点击筛选重置
        btnReset.click {
            // Clears inputs, chip flags, the selected set and the four filter keys, and
            // un-highlights the filter icon. Sort fields are left as they are. doSearch triggers
            // this too, so every new search starts without price or delivery filters.
            et_drawerview_price_lowest.setText("")
            et_drawerview_price_highest.setText("")
            deliveryTypeList.forEach { it.isSelected = false }
            selectedDeliveryProperties.clear()
            deliveryAdapter.notifyDataSetChanged()
            hideSoftInput(this@DiscountApplyGoodsActivity)
            filterParams.run {
                remove(FILTER_MAX_PRICE_VAL)
                remove(FILTER_MIN_PRICE_VAL)
                remove(FILTER_PROMOTION_BOL)
                remove(FILTER_DELIVERY_TYPE_LIST)
            }
            discount_coupon_goods_filter_tools.setFilterSelected(false)
        }
        //代理筛选确认
        btnMakeSure.click {
            // An empty or non-numeric lowest price counts as 0, while an unparsable highest price
            // ends the confirm with no message and the drawer still open.
            val inputLowestPricVal =
                if (et_drawerview_price_lowest.text.isNullOrEmpty()) 0.0f else {
                    if (isNumeric(et_drawerview_price_lowest.text.toString())) et_drawerview_price_lowest.text.toString()
                        .toFloat() else 0.0f
                }
            val inputHighestPricVal =
                if (et_drawerview_price_highest.text.isNullOrEmpty()) Int.MAX_VALUE.toFloat() else {
                    try {
                        et_drawerview_price_highest.text.toString()
                            .toFloat()
                    } catch (e: Exception) {
                        return@click
                    }
                }
            // Example: lowest 50 and highest 20 shows the tip and sends nothing.
            if (inputLowestPricVal > inputHighestPricVal) {
                TipsToast.showTips(
                    CodeUtil.getStringFromResource(R.string.category_lowest_price_less_than_highest_price)
                )
                return@click
            }
            // 0 为今日特惠，作为促销参数单独传递，不放入配送方式列表
            var selectedList = mutableListOf<Int>()
            if (selectedDeliveryProperties.isNotEmpty()) {
                selectedDeliveryProperties.iterator().forEach {
                    if (it != 0) {
                        selectedList.add(it)
                    }
                }
            }
            hideSoftInput(this@DiscountApplyGoodsActivity)
            viewFilterDrawerLayout.closeDrawers()
            val todayPromotion = if (selectedDeliveryProperties.contains(0)) true else null
            // A null flag removes the key instead of storing false, so loadGoods then sends null
            // for the promotion filter.
            todayPromotion?.let { filterParams[FILTER_PROMOTION_BOL] = it } ?: filterParams.remove(FILTER_PROMOTION_BOL)
            // Prices go out in hundredths as Long; toLong drops any fraction. Example: 12.5
            // becomes 1250, and an empty highest becomes roughly 2.147E11.
            filterParams[FILTER_MAX_PRICE_VAL] = (inputHighestPricVal * 100).toLong()
            filterParams[FILTER_MIN_PRICE_VAL] = (inputLowestPricVal * 100).toLong()
            filterParams[FILTER_DELIVERY_TYPE_LIST] = selectedList
            // && binds tighter than ||, so a nonzero highest price counts only when it was typed.
            // Example: lowest empty and highest 50 highlights the icon. Any selected chip also
            // highlights it.
            discount_coupon_goods_filter_tools.setFilterSelected(
                inputLowestPricVal != 0.0f
                        || inputHighestPricVal != 0.0f && !et_drawerview_price_highest.text.isNullOrEmpty()
                        || todayPromotion == true
                        || selectedDeliveryProperties.isNotEmpty()
                        || false)
            // Confirming reloads from the first page with the keyword now in the search box.
            loadGoods(true, searchView.mSearchKeyWord)
        }

    }

    private fun initRecyclerView() {
        viewPullToRefresh.setHeaderMode(17)
        viewPullToRefresh.setFooterMode(36)
        val recyclerView = viewPullToRefresh.refreshableView
        recyclerView.isNestedScrollingEnabled = true
        recyclerView.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_f0f2f4))
        // The adapter wraps the view model's applyGoodsList; it is attached to the pull-to-refresh
        // view in setupGoodsLayout.
        adapter = ApplyGoodsAdapter(this, viewModel.applyGoodsList)
        // COMPOSITE clears both sort fields. PRICE and SALES_VOLUME clear the other sort and set
        // ASC for position 1 or DESC for 2; position 0 leaves the current value. Example: price at
        // position 2 gives priceOrder DESC and latestOrder null. These reloads pass isRefresh
        // false.
        discount_coupon_goods_filter_tools?.mOnClickFilterView = { position: Int, type: OrderObject ->
            when (type) {
                OrderObject.FILTRATE_ACTION -> viewFilterDrawerLayout.openDrawer(viewFilterRoot)
                OrderObject.COMPOSITE -> {
                    priceOrder = null
                    latestOrder = null
                    loadGoods(false, searchView.mSearchKeyWord)
                }
                OrderObject.PRICE -> {
                    latestOrder = null
                    when (position) {
                        0 -> Unit
                        1 -> priceOrder = "ASC"
                        2 -> priceOrder = "DESC"
                    }
                    loadGoods(false, searchView.mSearchKeyWord)
                }
                OrderObject.SALES_VOLUME -> {
                    priceOrder = null
                    when (position) {
                        0 -> Unit
                        1 -> latestOrder = "ASC"
                        2 -> latestOrder = "DESC"
                    }
                    loadGoods(false, searchView.mSearchKeyWord)
                }
            }
        }

        // Inside apply, adapter resolves to the RecyclerView's own property, not the activity's
        // goods adapter field.
        rvDeliveryType.apply {
            adapter = deliveryAdapter
            addItemDecoration(
                GridDividerDecoration(
                    DisplayUtil.dpToPx(8),
                    DisplayUtil.dpToPx(8),
                    Color.WHITE
                )
            )
        }
        deliveryAdapter.replaceItems(deliveryTypeList)
        initSearchView()
    }

    // Typing shows suggestions. The search action, the search view's back press and picking a
    // suggestion all go through doSearch; back searches with an empty keyword.
    private fun initSearchView() {
        searchView.showSearchContent("")
        showSearchLoading()
        searchView.setSearchHintContent(
            CodeUtil.getStringFromResource(R.string.cart_search_add_on_items)
        )
        searchView.mOnSearchContentChangeCallback = { content: String ->
            showSuggestions(content)
        }
        searchView.mOnSearchAssociatedCallback = { content: String ->
            showAssociated(content)
        }
        searchView.mOnDoSearchActionCallback = { content: String ->
            doSearch(content)
        }
        searchView.onBackPress = {
            doSearch("")
        }
        lrvAssociated.onAssociatedItemSelectedCallback = { content ->
            doSearch(content)
        }
    }


    // Switches to the suggestion list and asks it to search the typed text; null becomes an empty
    // string.
    private fun showSuggestions(keyword: String?) {
        hideSearchLoading()
        lrvAssociated.search(keyword ?: "")
    }

    // Only switches panes; the content argument is not used.
    private fun showAssociated(content: String?) {
        hideSearchLoading()
    }

    // Resets filters through the reset button's own handler, puts the keyword in the box and
    // reloads from the first page.
    private fun doSearch(keyword: String?) {
        showSearchLoading()
        btnReset.performClick()
        searchView.showSearchContent(keyword ?: "")
        showSearchLoading()
        loadGoods(true, keyword ?: "")
    }


    // Shows the loading view and the results pane and hides suggestions; hideSearchLoading does
    // the reverse.
    private fun showSearchLoading() {
        lrvAssociated.visibility = View.GONE
        loadingView.visibility = View.VISIBLE
        llList.visibility = View.VISIBLE
    }

    private fun hideSearchLoading() {
        lrvAssociated.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        llList.visibility = View.GONE

    }

    // Sends the promotion id, sort fields, filters and keyword. The callback reports a search tap
    // only for a non-blank keyword, and a reporting failure is only logged.
    private fun loadGoods(isRefresh: Boolean = false, keyword: String? = "") {
        viewModel.loadApplyGoodsList(
            isRefresh,
            promotionId,
            latestOrder,
            priceOrder,
            filterParams[FILTER_MAX_PRICE_VAL] as? Long,
            filterParams[FILTER_MIN_PRICE_VAL] as? Long,
            filterParams[FILTER_PROMOTION_BOL] as? Boolean,
            filterParams[FILTER_DELIVERY_TYPE_LIST] as? MutableList<Int>,
            keyword
        ) {
            if (!keyword.isNullOrBlank()) {
                try {
                    DataReport.ReportBuilder(this@DiscountApplyGoodsActivity)
                        .setType("element")
                        .setPageName(CodeUtil.getStringFromResource(R.string.DiscountApplyGoodsActivity))
                        .putParam("type", "tap")
                        .putParam("element_id", "search_applicable product")
                        .setShopId(AddressManager.getStoreIdsString())
                        .send()
                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-DiscountApplyGoodsActivity-Search-Error", e)
                }
            }
        }
    }

    // Only the decoration at index 0 is removed before grid mode adds GridSpacingDecoration, so
    // switching back and forth does not stack spacing.
    private fun setupGoodsLayout(isListLayout: Boolean) {
        adapter?.setListMode(isListLayout)
        viewPullToRefresh.setAdapter(adapter)
        viewPullToRefresh.refreshableView.let { it ->
            if (it.itemDecorationCount > 0) {
                it.removeItemDecorationAt(0)
            }
            if (!isListLayout) {
                // Two columns, vertical; gap strategy 2 is the value of
                // GAP_HANDLING_MOVE_ITEMS_BETWEEN_SPANS.
                StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL).run {
                    this.gapStrategy = 2
                    it.setStaggeredGridLayoutManager(this)
                }
                it.addItemDecoration(GridSpacingDecoration())
                viewPullToRefresh.setBackgroundColor(CodeUtil.getColorFromResource(R.color.color_f0f2f4))
                discount_coupon_goods_filter_tools.setFilterIcon(R.drawable.ic_category_goods_grid)
            } else {
                discount_coupon_goods_filter_tools.setFilterIcon()
                it.setLinearLayoutManager(LinearLayoutManager(this))
                viewPullToRefresh.setBackgroundColor(CodeUtil.getColorFromResource(R.color.white))
            }
        }
        adapter?.refresh()
    }

    // Flies the item image from srcLoc to the cart icon in the search view, then adds one unit of
    // the SPU at its store. A true result refreshes the badge count and reports the add.
    override fun addCart(goodsItem: ApplyGoodsModel, srcLoc: IntArray, bitmap: Bitmap) {
        val animLayer = goods_cl
        val shoppingCard = searchView.getShoppingCard()
        FlyAnimationUtil.startFlyIfVisible(
            srcLoc,
            0,
            0,
            shoppingCard,
            this@DiscountApplyGoodsActivity,
            animLayer,
            bitmap
        ) {
            CartManager.addCart(this, mutableListOf(CartAddGoodsItem(0, goodsItem.spuId, goodsItem.storeId, 1))) {
                this.setOnSuccess {
                    if (it.result == true) {
                        loadTotalGoodsNum()
                        // Items without a search keyword get the plain add-to-cart report. Keyword
                        // items also save outer service data and send the same fields as an
                        // outer_service map with the extra argument 1.
                        if (goodsItem.searchKeyword.isNullOrEmpty()) {
                            DataReportHelper.reportApplyGoodsAddToCart(
                                this@DiscountApplyGoodsActivity,
                                goodsItem,
                                DiscountApplyGoodsActivity::class.java.simpleName
                            )
                        } else {
                            DataReport.saveOuterService(
                                goodsItem.spuId,
                                "search",
                                8888,
                                goodsItem.algId,
                                goodsItem.searchKeyword!!,
                                goodsItem.searchId,
                                goodsItem.requestId,
                                goodsItem.page,
                                goodsItem.positionId
                            )

                            val outerParam = Pair(
                                "outer_service", mapOf(
                                    Pair("service_type", "search"),
                                    Pair("scene_id", 8888),
                                    Pair("algid", goodsItem.algId),
                                    Pair("query", goodsItem.searchKeyword),
                                    Pair("search_id", goodsItem.searchId),
                                    Pair("request_id", goodsItem.requestId),
                                    Pair("page", goodsItem.page),
                                    Pair("position_id", goodsItem.positionId)
                                )
                            )

                            DataReportHelper.reportApplyGoodsAddToCart(
                                this@DiscountApplyGoodsActivity,
                                goodsItem,
                                DiscountApplyGoodsActivity::class.java.simpleName,
                                1,
                                outerParam
                            )
                        }
                    }
                }
                // Errors show their message as a tip; an error with no message shows nothing.
                this.setOnError { error ->
                    error.message?.let { TipsToast.showTips(it) }
                }

            }
        }
    }

    // A load from the list itself sends the keyword currently in the search box.
    override fun loadData(isRefresh: Boolean) {
        // initPage also calls this, with false, for the first load.
        loadGoods(isRefresh, searchView.mSearchKeyWord)
    }

    // Uses the same sort and filter state as loadGoods but passes no keyword argument.
    override fun onLoadMore() {
        viewModel.loadMoreApplyGoods(
            promotionId,
            latestOrder,
            priceOrder,
            filterParams[FILTER_MAX_PRICE_VAL] as? Long,
            filterParams[FILTER_MIN_PRICE_VAL] as? Long,
            filterParams[FILTER_PROMOTION_BOL] as? Boolean,
            filterParams[FILTER_DELIVERY_TYPE_LIST] as? MutableList<Int>
        )
    }

    // Runs at startup and after each successful add to cart, and writes the total into the search
    // view's cart number.
    private fun loadTotalGoodsNum() {
        CartManager.getTotalGoodsNum(this) {
            this.setOnSuccess { searchView.setCarNumber(it.totalGoodsNum) }
            this.setOnError { error ->
                error.message?.let { TipsToast.showTips(it) }
            }
        }
    }


    private fun initPage() {
        // start sends promotionId as a nullable Long; a missing or null extra reads back as 0
        // here.
        promotionId = intent.getLongExtra("promotionId", 0)
        type = intent.getIntExtra("type", 0)
        conditionValue = intent.getStringExtra("conditionValue")
        conditionType = intent.getStringExtra("conditionType")
        coupon_condition_view.bind(type, conditionType, conditionValue)
        // The list starts in list mode. The toggle treats a LinearLayoutManager as list mode and
        // switches to grid; StaggeredGridLayoutManager is not a LinearLayoutManager, so grid
        // switches back to list.
        setupGoodsLayout(true)
        discount_coupon_goods_filter_tools.switchLayoutModel = {
            var isListLayout =
                viewPullToRefresh.refreshableView.layoutManager is LinearLayoutManager
            if (isListLayout) setupGoodsLayout(false)
            else setupGoodsLayout(true)
        }
        loadData(false)
        loadTotalGoodsNum()
        // Polling started here is stopped in onDestroy and before opening product details.
        CartBadgeViewModel.startPolling()
    }

    override fun onDestroy() {
        CartBadgeViewModel.stopPolling()
        super.onDestroy()
    }

    // Keys into filterParams, shared by the filter drawer and both load paths.
    companion object {
        const val FILTER_PROMOTION_BOL = "filter_promotion_bol"
        const val FILTER_DELIVERY_TYPE_LIST = "filter_delivery_type_list"
        const val FILTER_MAX_PRICE_VAL = "filter_max_price_val"
        const val FILTER_MIN_PRICE_VAL = "filter_min_price_val"

        /**
         * The promotionId default is -1, unlike the 0 that initPage uses when the extra is
         * missing.
         */
        fun start(
            mContext: Context,
            type: Int,
            promotionId: Long? = -1,
            conditionType: String? = "",
            conditionValue: String? = ""
        ) {
            val intent = Intent(mContext, DiscountApplyGoodsActivity::class.java)
            intent.putExtra("type", type)
            intent.putExtra("promotionId", promotionId)
            intent.putExtra("conditionValue", conditionValue)
            intent.putExtra("conditionType", conditionType)
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            if (mContext !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            mContext.startActivity(intent)
        }
    }
}
