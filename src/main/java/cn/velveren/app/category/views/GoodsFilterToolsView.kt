/*
 * A goods-list toolbar that inflates composite, price, newest, filtration and layout-switch areas
 * and keeps a SortState for each sort. Click listeners are wired when the view is attached, and
 * onClick routes each click through updateFilterState, which sets icons, text colors and the
 * stored state, then reports an order code and OrderObject through mOnClickFilterView.
 * currentOrderObject records the last chosen sort, and refreshFilter uses it to decide which of
 * the other sorts to clear. The filtration highlight is driven separately through
 * setFilterSelected.
 */
package cn.velveren.app.category.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.ResourceIds

class GoodsFilterToolsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    companion object FilterToolsCompanion {
        /**
         * type is a plain constructor parameter rather than a property, so these numbers cannot be
         * read back; callers compare the constants themselves.
         */
        enum class OrderObject(type: Int) {
            COMPOSITE(0),       //综合
            PRICE(1),           //价格
            SALES_VOLUME(2),    //销量
            FILTRATE_ACTION(3)  //筛选
        }

        /**
         * Read in onClick after priceOrder is updated; a state that is not a key here, such as
         * COMPOSITE_ORDERTYPE, yields null and no callback.
         */
        val priceOrderMap: Map<SortState, Int> by lazy {
            mapOf(
                SortState.ASC to 1,
                SortState.DESC to 2,
                SortState.NONE to -1,
            )
        }

        /**
         * Because updateFilterState stores DESC for type 8 whatever status it is given, the lookup
         * after a newest click yields 2.
         */
        val saleVolumeMap: Map<SortState, Int> by lazy {
            mapOf(
                SortState.ASC to 1,
                SortState.DESC to 2,
                SortState.NONE to -1,
            )
        }
    }

    /**
     * 点击不同功能时的回调事件
     *  【warn】：筛选初始的时设为-1，只会回调filter给外部使用
     *
     */
    var mOnClickFilterView: ((orderType: Int, orderObject: OrderObject) -> Unit)? = null

    private var priceOrder: SortState = SortState.NONE

    private var salesVolumeOrder: SortState = SortState.NONE

    /**
     * Composite starts out as the highlighted sort.
     */
    private var compositeOrder: SortState = SortState.COMPOSITE_ORDERTYPE

    private var filtrationOrder: SortState = SortState.FILTER_ACTION

    // 页面加载时的初始状态为综合排序
    private var currentOrderObject: OrderObject

    /**
     * Invoked when the layout-switch area is clicked; init sets it to a no-op until a caller
     * replaces it.
     */
    var switchLayoutModel: () -> Unit

    // 点击区域视图列表
    private var clickableViews: List<View>

    // 筛选是否被选中
    private var filterSelected: Boolean = false;

    init {
        // Inflating with attachToRoot true makes the layout's views children of this view, which
        // the findViewById calls below depend on.
        LayoutInflater.from(context)
            .inflate(R.layout.category_filter_tools, this, true)

        setupViews()

        // These assignments repeat the declared initial values.
        priceOrder = SortState.NONE
        salesVolumeOrder=   SortState.NONE
        compositeOrder=  SortState.COMPOSITE_ORDERTYPE
        filtrationOrder= SortState.FILTER_ACTION

        // 初始化参数
        currentOrderObject = OrderObject.COMPOSITE


        // clickableViews collects the five click targets; they receive their listener in
        // onAttachedToWindow, not here.
        switchLayoutModel = {}

        // 初始化可点击视图列表
        clickableViews = listOf(
            findViewById(ResourceIds.ViewIds.category_filter_composite),   // composite
            findViewById(ResourceIds.ViewIds.category_filter_price),   // price
            findViewById(ResourceIds.ViewIds.category_filter_new),   // new
            findViewById(ResourceIds.ViewIds.category_filter_filtration),   // filtration
            findViewById(ResourceIds.ViewIds.layout_switch_show_model)    // layout_switch_show_model
        )
    }

    /**
     * Only swaps the layout-switch icon; the default is the list icon.
     */
    fun setFilterIcon(layoutSwitchModelImgRes: Int = R.drawable.ic_category_goods_list) {
        findViewById<ImageView>(ResourceIds.ViewIds.iv_switch_show_model).setImageResource(layoutSwitchModelImgRes)  //--切换展示模式的图标
    }

    /**
     * 更新筛选状态
     */
    private fun updateFilterState(type: Int, status:SortState) {
        // The type code chooses the views: 4 is price (icon and text), 8 is newest (text only), 16
        // is composite (text only), and 32 is filtration (icon and text). Any other code gets no
        // icon and falls back to the filtration text.
        val imageView = when (type) {
            4 -> findViewById<ImageView>(ResourceIds.ViewIds.iv_category_filter_price) // 价格图标
            8 -> null                                             // 最新没有图标
            32 -> findViewById<ImageView>(ResourceIds.ViewIds.iv_category_filter_filtration) // 筛选图标
            16 -> null
            else -> null
        }

        // 获取对应的TextView
        val textView: TextView = when (type) {
            4 -> findViewById<TextView>(ResourceIds.ViewIds.tv_category_filter_price)
            8 -> findViewById<TextView>(ResourceIds.ViewIds.tv_category_filter_new)
            16 -> findViewById<TextView>(ResourceIds.ViewIds.tv_category_filter_composite)

            else ->  findViewById<TextView>(ResourceIds.ViewIds.tv_command_filtration)


        }

        // 根据状态设置对应的图标
        var textColorDrawable = Color.parseColor("#222427")
        // One color is used for ASC, DESC, FILTER_ACTION and COMPOSITE_ORDERTYPE, and another for
        // NONE and both NOT_SELECT states. For example, (4, ASC) sets the ascending icon and the
        // first color on the price views.
        when (status) {
            SortState.ASC -> {
                imageView?.setImageResource(R.drawable.ic_category_filter_order_asc)
                textColorDrawable = Color.parseColor("#0165b8")
            }

            SortState.DESC -> {
                imageView?.setImageResource(R.drawable.ic_category_filter_order_desc)
                textColorDrawable = Color.parseColor("#0165b8")
            }

            SortState.NONE -> {
                imageView?.setImageResource(R.drawable.ic_category_filter_order_default)
                textColorDrawable = Color.parseColor("#222427")
            }

            SortState.FILTER_ACTION -> {
                textColorDrawable = Color.parseColor("#0165b8")
            }

            SortState.COMPOSITE_ORDERTYPE -> {
                textColorDrawable = Color.parseColor("#0165b8")
            }

            SortState.COMPOSITE_NOT_SELECT -> {
                textColorDrawable = Color.parseColor("#222427")
            }

            SortState.FILTER_ACTION_NOT_SELECT -> {
                textColorDrawable = Color.parseColor("#222427")
            }
        }

        // For type 8 the stored value is DESC whatever status was passed, while the text color
        // above still follows status.
        when (type) {
            4 -> priceOrder = status
            8 -> salesVolumeOrder = SortState.DESC
            16 -> compositeOrder = status
            32 -> filtrationOrder = status
        }
        textView.setTextColor(textColorDrawable)
    }

    /**
     * 触发点击综合排序
     */
    public fun performCompositeClick() {
        // This has an effect only after onAttachedToWindow has set the listeners; before that the
        // click reaches no handler.
        findViewById<ConstraintLayout>(ResourceIds.ViewIds.category_filter_composite)?.performClick()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.category_filter_composite -> {
                currentOrderObject = OrderObject.COMPOSITE
//                [综合排序] :清空[价格和销量]的排序
                refreshFilter(filterSelected)
                mOnClickFilterView?.invoke(-1, OrderObject.COMPOSITE)
            }

            R.id.category_filter_price -> {
                // toggleOrder reads the old priceOrder before updateFilterState stores the result,
                // and the map lookup reads the new one. For example, NONE becomes ASC and reports
                // 1; the next click gives DESC and reports 2.
                updateFilterState(4, toggleOrder(priceOrder))
                updateFilterState(8, SortState.NONE)  // 清空销量排序的状态
                updateFilterState(16, SortState.COMPOSITE_NOT_SELECT)
                currentOrderObject = OrderObject.PRICE  //需要在这里添加更新状态
               priceOrderMap[priceOrder]?.let{order->
                    mOnClickFilterView?.invoke(order, OrderObject.PRICE)
                }

            }

            R.id.category_filter_new -> {
                updateFilterState(8, SortState.DESC)
                updateFilterState(4, SortState.NONE)      // 清空价格排序的状态
                updateFilterState(16, SortState.COMPOSITE_NOT_SELECT)
                currentOrderObject = OrderObject.SALES_VOLUME  //需要在这里添加更新状态
                saleVolumeMap[salesVolumeOrder]?.let{ order->
                    mOnClickFilterView?.invoke(order, OrderObject.SALES_VOLUME)
                }

            }

            R.id.category_filter_filtration -> {
                // Only reports the click; the filtration highlight changes only when the caller
                // calls setFilterSelected.
                mOnClickFilterView?.invoke(-1, OrderObject.FILTRATE_ACTION)
            }

            R.id.layout_switch_show_model -> {
                switchLayoutModel()
            }
        }
    }

    /**
     * Changes which sort refreshFilter treats as current without updating any view.
     */
    fun setCurrentOrderObject(orderObj: OrderObject) {
        currentOrderObject = orderObj
    }

    /**
     * NONE and the non-order states all start the cycle at ASC.
     */
    private fun toggleOrder(order: SortState): SortState {
        return when (order) {
            SortState.ASC -> SortState.DESC
            SortState.DESC -> SortState.ASC
            else -> SortState.ASC // 默认情况下从ASC开始
        }
    }

    // 设置初始化数据或者维护状态
    public fun setFilterSelected(value: Boolean?) {
        // A null value is treated as true, so setFilterSelected(null) highlights filtration.
        refreshFilter(value ?: true)
    }

    // 过滤 - 自动维护状态
    private fun refreshFilter(value: Boolean?){
        // 0.更新 filter 是否被选中状态
        value?.let{
            filterSelected = value
        }


        // 1.维护上一个不定状态
        when (currentOrderObject) {
            OrderObject.SALES_VOLUME -> {
                updateFilterState(4, SortState.NONE) // 销量时，价格和排序
                updateFilterState(16, SortState.COMPOSITE_NOT_SELECT)
            }

            OrderObject.PRICE -> {
                updateFilterState(8, SortState.NONE)
                updateFilterState(16, SortState.COMPOSITE_NOT_SELECT)
            }

            // Composite becomes highlighted and both price and sales return to NONE.
            OrderObject.COMPOSITE -> {
                updateFilterState(16, SortState.COMPOSITE_ORDERTYPE)
                resetPriceAndSalesOrder()
                currentOrderObject = OrderObject.COMPOSITE
            }

            // currentOrderObject only becomes FILTRATE_ACTION through setCurrentOrderObject; in
            // that case no sort views are changed here.
            OrderObject.FILTRATE_ACTION -> {
                // 筛选点击维持原状态
            }
        }

        // 2.修改筛选状态
        updateFilterState(32, if(value==true) SortState.FILTER_ACTION else SortState.FILTER_ACTION_NOT_SELECT)

    }

    // 重置价格和销量排序的状态
    private fun resetPriceAndSalesOrder() {
        updateFilterState(4, SortState.NONE)
        updateFilterState(8, SortState.NONE)
    }

    /**
     * Listeners are set again on every attach; onClick then dispatches by view id.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // 在这里统一设置所有点击监听器
        clickableViews.forEach { view ->
            view.setOnClickListener(this@GoodsFilterToolsView)
        }
    }

    private fun setupViews() {
    }

    /**
     * code is private and not read anywhere in this class; the constants serve both as sort orders
     * and as highlight states.
     */
    enum class SortState(private val code: Int) {
        ASC(1),      // 升序
        DESC(2),     // 降序
        NONE(-1),     // 无排序
        COMPOSITE_ORDERTYPE(3),// 默认排序
        COMPOSITE_NOT_SELECT(4), // 默认排序
        FILTER_ACTION(5),     // 筛选有选中项
        FILTER_ACTION_NOT_SELECT(6)   // 筛选没有选中项
    }
}
