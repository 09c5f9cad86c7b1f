/*
 * Renders a module's goods in a RecyclerView whose layout follows the module's show mode: a grid
 * of one, two or three columns, or a horizontal strip. bindItem is the entry point: it stores the
 * item, rebuilds the layout manager and spacing, and passes the goods and component info to
 * ProductListAdapter. requestPage and loadMore fetch more data through ProductRequester;
 * requestPage rebinds the module with the response and loadMore appends the returned goods. The
 * moduleDataNum counter sent with requestPage moves after each response, and the requester's
 * loading state shows or hides a dialog on the host activity.
 */
package cn.velveren.app.decoration.component.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.base.d.DialogUtil
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.a.DecorationAdapter
import cn.velveren.app.decoration.a.ProductListAdapter
import cn.velveren.app.decoration.e.LoadingDialog
import cn.velveren.app.decoration.h.ItemDecorations
import cn.velveren.app.decoration.h.ProductSpacingDecoration
import cn.velveren.app.decoration.i.DecorationDataSource
import cn.velveren.app.decoration.i.ProductCallback
import cn.velveren.app.decoration.j.ProductLoadListener
import cn.velveren.app.decoration.j.ProductRequester
import cn.velveren.app.home.b.DoubleColumnSpacingDecoration
import cn.velveren.app.home.b.RecipeItemDecoration
import cn.velveren.app.home.b.SingleColumnSpacingDecoration
import cn.velveren.app.home.b.TripleColumnSpacingDecoration
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.utils.binding.PageState
import com.tencent.srmsdk.utils.DisplayUtil
import org.json.JSONObject

/**
 * productRecycleView
 * 可用于单个大模块，也可用于标题模块下的可滑动商品列表
 */
class DcProductView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr), ProductCallback, ProductLoadListener {

    /**
     * Assigned only in setPageModuleItem; requestPage and loadMore read it, so they can throw if
     * they run before the first bindItem.
     */
    private lateinit var mPageModuleItem: PageModuleItem
    private var productAdapter: ProductListAdapter? = null
    private var showMode: String = ""
    /**
     * First argument of requestPage's request; starts at 2, is seeded through setModuleDataNum and
     * is moved by onPageLoaded.
     */
    private var moduleDataNum: Int = 2
    private val productRequester = ProductRequester(this)
    private var decorationAdapter: DecorationAdapter? = null
    private val loadingDialog = LoadingDialog()
    /**
     * Kept as fields so each scroll mode reuses one decoration instance: 12 dp for scroll-one and
     * 10 dp for scroll-two.
     */
    private val scrollOneDecoration = RecipeItemDecoration(DisplayUtil.dpToPx(12), 0, 0, 0)
    private val scrollTwoDecoration = RecipeItemDecoration(DisplayUtil.dpToPx(10), 0, 0, 0)

    init {
        initRecyclerView()
    }

    /**
     * 曝光埋点 点击埋点 使用
     */
    fun setComponentInfo(dcComponentInfo: Component) {
        productAdapter?.setComponentInfo(dcComponentInfo)
    }

    fun setPageModuleItem(pageModuleItem: PageModuleItem) {
        this.mPageModuleItem = pageModuleItem
        val bizStyle: BizStyle? = pageModuleItem.bizStyle
        showMode = bizStyle?.showMode ?: ""
        // Stays Int.MAX_VALUE for the scroll modes and unknown modes, because only the grid
        // branches assign it.
        var itemLayout = Int.MAX_VALUE
        when (showMode) {
            "normal-one", "normal-two", "normal-three-load-more" -> {
                // Each grid branch adds its spacing decoration only while none is attached, so
                // rebinding does not stack extra spacing. The branch then yields the span count.
                val itemCount = when (showMode) {
                    "normal-two" -> {
                        val margin = DisplayUtil.dpToPx(3.5f).toInt()
                        if (itemDecorationCount == 0) {
                            addItemDecoration(DoubleColumnSpacingDecoration(margin, margin, DisplayUtil.dpToPx(5), DisplayUtil.dpToPx(5)))
                        }
                        itemLayout = 2
                        2
                    }

                    "normal-one" -> {
                        if (itemDecorationCount == 0) {
                            addItemDecoration(
                                SingleColumnSpacingDecoration(
                                    0,
                                    0,
                                    DisplayUtil.dpToPx(5),
                                    DisplayUtil.dpToPx(5)
                                )
                            )
                        }
                        itemLayout = 1
                        1
                    }

                    else -> {
                        val margin = DisplayUtil.dpToPx(3.5f).toInt()
                        if (itemDecorationCount == 0) {
                            addItemDecoration(
                                TripleColumnSpacingDecoration(
                                    margin,
                                    margin,
                                    DisplayUtil.dpToPx(5),
                                    DisplayUtil.dpToPx(5)
                                )
                            )
                        }
                        itemLayout = 9
                        3
                    }
                }
                // A fresh layout manager is installed on every call, which drops any span lookup
                // set earlier; setGoodsList installs one again afterwards.
                layoutManager = GridLayoutManager(context, itemCount)
            }

            "scroll-one" -> {
                if (itemDecorationCount == 0) {
                    addItemDecoration(scrollOneDecoration)
                }
                layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            }

            "scroll-two" -> {
                if (itemDecorationCount == 0) {
                    addItemDecoration(scrollTwoDecoration)
                }
                layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            }

            else -> {
                layoutManager = LinearLayoutManager(context, HORIZONTAL, false)
            }
        }
        productAdapter?.setBizStyle(bizStyle)
        productAdapter?.setItemLayout(
            itemLayout,
            bizStyle?.supportChange == true
        )
    }

    private fun initRecyclerView() {
        setBackgroundColor(Color.TRANSPARENT)
        clipToPadding = true
        isNestedScrollingEnabled = false
        productAdapter = ProductListAdapter()
        productAdapter?.setCallback(this@DcProductView)
        adapter = productAdapter
        d()
        b(ItemDecorations.getInstance())
        a(ItemDecorations.getInstance())
        a(ProductSpacingDecoration())
    }

    fun setGoodsList(list: List<GoodsItem>, end: Boolean) {
        // Only normal-two with at least two goods sets a ratio, taken from the taller of the first
        // two items, with ties going to the first. A missing height counts as 0 in the comparison,
        // and a missing width or height falls back to 165 or 156. Example: 180x200 and 180x150
        // pick the first item, giving 180/200 = 0.9.
        if (showMode == "normal-two") {
            if (list.size > 1) {
                val h1 = list[0].height ?: 0
                val h2 = list[1].height ?: 0
                var w = 165f
                var h = 156f
                if (h1 >= h2) {
                    w = list[0].width?.toFloat() ?: w
                    h = list[0].height?.toFloat() ?: h
                } else {
                    w = list[1].width?.toFloat() ?: w
                    h = list[1].height?.toFloat() ?: h
                }
                val p = (w / h).toFloat()
                productAdapter?.setItemRatio(p)
            }
        }
        // 三列布局时，类型为 10086 的条目占满一整行
        val manager = layoutManager
        // Relies on setPageModuleItem having already installed the layout manager; only a
        // three-span grid, which comes from normal-three-load-more, gets the lookup.
        if (manager is GridLayoutManager && manager.spanCount == 3) {
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    if (productAdapter != null && productAdapter?.getItemSpanType(position) == 10086) {
                        return 3
                    }
                    return 1
                }
            }
        }
        productAdapter?.setGoodsList(list, end)
    }
    // ================================================================================================================
    // requester
    // ================================================================================================================

    fun requestPage(position: Int, callback: ((Boolean) -> Unit)?) {
        // Returns without requesting when the host is not an AppCompatActivity, which
        // onLoadingStateChanged casts to, or when no DecorationDataSource is available.
        if (context !is AppCompatActivity) return
        val dataSource = decorationAdapter?.dataSource as? DecorationDataSource ?: return
        // The extra true flag and the caller's callback are passed only from here; the response
        // goes to onPageLoaded with the caller's position.
        productRequester
            .request(moduleDataNum, mPageModuleItem.pageContentId ?: "", mPageModuleItem.crowdList, mPageModuleItem.pageModuleId ?: "", dataSource.channelId, true, callback)
            .subscribe(dataSource.scheduler) {
                onPageLoaded(position, it)
            }
    }

    override fun loadMore(index: Int) {
        val dataSource = decorationAdapter?.dataSource as? DecorationDataSource ?: return
        // Always requests with 2 and never touches moduleDataNum; the response's goods, possibly
        // null, are appended as they come.
        productRequester
            .request(2, mPageModuleItem.pageContentId ?: "", mPageModuleItem.crowdList,
                mPageModuleItem.pageModuleId ?: "",
                dataSource.channelId
            )
            .subscribe(dataSource.scheduler) {
                productAdapter?.addGoodsList(it.renderContent?.goodsList)
            }
    }

    override fun onLoadingStateChanged(pageState: PageState) {
        if (pageState is PageState.Loading) {
            // Shows the single dialog instance on the activity's fragment manager, tagged with the
            // dialog class name. Any other state dismisses it, allowing state loss so the
            // dismissal can run after the activity has saved its state.
            DialogUtil.show(
                loadingDialog,
                (context as AppCompatActivity).supportFragmentManager,
                LoadingDialog::class.java.simpleName
            )
        } else {
            loadingDialog.dismissAllowingStateLoss()
        }
    }

    private fun onPageLoaded(position: Int, item: PageModuleItem?) {
        val content = item?.renderContent

        if (item != null) {
            // 仅在返回了商品时更新当前模块
            val goodsList = content?.goodsList
            if (!goodsList.isNullOrEmpty()) {
                // The currently held item gets the new style and content first; bindItem then
                // makes the returned item the held one and redraws.
                mPageModuleItem.bizStyle = item.bizStyle
                mPageModuleItem.renderContent = item.renderContent
                bindItem(item, position)
            }
        }

        // The counter moves on every response, even one with no goods or a null item. end resets
        // it to 1 and anything else adds one, e.g. 2 to 3 to 4 across non-final responses, then
        // back to 1.
        if (item?.end == true) {
            moduleDataNum = 1
        } else {
            moduleDataNum += 1
        }
    }

    fun bindItem(item: PageModuleItem, position: Int) {
        // Order matters: setPageModuleItem sets showMode and the layout manager, both of which
        // setGoodsList reads.
        setPageModuleItem(item)
        val content = item.renderContent
        val goodsItems = content?.goodsList ?: mutableListOf()
        // Missing goods become an empty list, and a missing end flag counts as true.
        setGoodsList(goodsItems, item.end ?: true)
        // Component info is rebuilt on every bind from the position and the item's module id and
        // sign, with empty strings for missing values.
        setComponentInfo(
            Component(
                position,
                item.pageModuleId ?: "",
                item.moduleSign ?: ""
            )
        )

    }

    fun setModuleDataNum(moduleDataNum: Int) {
        this.moduleDataNum = moduleDataNum
    }

    fun setDecorationAdapter(decorationAdapter: DecorationAdapter?) {
        // Until this is set, requestPage and loadMore return without requesting.
        this.decorationAdapter = decorationAdapter
    }

    fun setAbTestData(data: JSONObject?) {
        productAdapter?.setAbTestData(data)
    }
}
