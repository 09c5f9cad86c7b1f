/*
 * Provides a side filter panel with a price range and a set of quick-buy options, which
 * SearchScreeningAdapter renders from screeningItems. setData refills that list and notifies the
 * adapter. The price inputs are read back through the adapter's edit fields, and the options
 * through the selected flags in screeningItems[1]. The confirm button validates the range and
 * passes both prices and three option flags to confirmCall, while the reset button clears the
 * inputs and selections. Both paths expect setData to have supplied at least two items, with the
 * options at index 1.
 */
package cn.velveren.app.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.search.adapter.SearchScreeningAdapter
import cn.velveren.app.search.model.SearchGoodsScreeningItem
import cn.velveren.app.search.model.SearchSubGoodsScreeningItem
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast
import java.util.ArrayList

/**
 * 侧边筛选视图组件
 * 
 * 该视图组件是搜索商品筛选功能的容器，包含筛选项列表、确认按钮和重置按钮。
 * 支持价格区间筛选和快捷购买方式筛选，并处理筛选数据的验证和回调。
 * 
 * 主要功能：
 * - 筛选项目列表展示和管理
 * - 价格区间输入验证
 * - 快捷购买方式选择
 * - 筛选条件确认和重置
 * - 适配器管理和数据绑定
 * 
 * @property confirmCall 确认筛选回调函数，传递最低价、最高价和快捷购买方式
 * @property screeningItems 筛选项数据集合
 * @property screeningAdapter 筛选项适配器
 */
class LateralScreeningView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * 筛选确认回调函数
     * 当用户点击确认按钮时，将筛选条件传递给外部处理
     * 
     * @param String 最低价格
     * @param String 最高价格
     * @param Boolean 是否选择急速达
     * @param Boolean 是否选择全球购
     * @param Boolean 是否选择今日特惠
     */
    var confirmCall: ((String,String,Boolean,Boolean,Boolean) ->Unit)? = null

    /**
     * 筛选项数据集合
     * 存储侧边筛选的所有项目数据
     */
    private val screeningItems = ArrayList<SearchGoodsScreeningItem>()
    
    /**
     * 筛选项适配器
     * 管理筛选列表的展示和数据绑定
     */
    private var screeningAdapter:SearchScreeningAdapter? = null

    /**
     * 初始化侧边筛选视图
     * 加载布局文件并初始化视图组件
     * 
     * @param context 上下文对象，用于访问资源
     */
    init {
        // Inflation must come before initViews, which finds the list and buttons in the inflated
        // layout.
        LayoutInflater.from(context).inflate(R.layout.lateral_screening_view, this, true)
        initViews()
    }

    /**
     * 初始化视图组件
     * 设置适配器和按钮点击监听器
     */
    private fun initViews() {
        initAdapter()

        // 设置确认按钮点击事件
        findViewById<Button>(ResourceIds.ViewIds.confirmButton).setOnClickListener { confirmFilters() }
        
        // 设置重置按钮点击事件
        findViewById<Button>(ResourceIds.ViewIds.resetButton).setOnClickListener { resetFilters() }
    }

    /**
     * 初始化适配器
     * 创建并设置筛选项列表的适配器
     */
    private fun initAdapter() {
        // The adapter is created once over screeningItems, before any data arrives, so later
        // setData calls only refill the list and notify.
        screeningAdapter = SearchScreeningAdapter(context, screeningItems)
        findViewById<RecyclerView>(ResourceIds.ViewIds.screeningList).adapter = screeningAdapter
    }

    /**
     * 重置筛选条件
     * 清空所有价格输入和快捷购买方式选择，恢复默认状态
     */
    fun resetFilters() {
        // Reset does nothing until the adapter has produced both price fields.
        if (screeningAdapter == null ||
            screeningAdapter?.getMinPriceEdit() == null ||
            screeningAdapter?.getMaxPriceEdit() == null
        ) {
            return
        }

        // 清空最低价格输入框
        if (screeningAdapter != null && screeningAdapter?.getMinPriceEdit() != null) {
            screeningAdapter?.getMinPriceEdit()?.setText("")
        }
        
        // 清空最高价格输入框
        if (screeningAdapter != null && screeningAdapter?.getMaxPriceEdit() != null) {
            screeningAdapter?.getMaxPriceEdit()?.setText("")
        }
        
        // 重置所有快捷购买方式选择状态
        for (searchSubGoodsScreeningItem in screeningItems[1].menuList){
            searchSubGoodsScreeningItem.isSelected = false
        }
        
        // 通知适配器更新显示
        screeningAdapter?.notifyDataSetChanged()
    }

    /**
     * 确认筛选条件
     * 验证价格输入的有效性，收集快捷购买方式选择，并执行筛选回调
     */
    private fun confirmFilters() {
        // 获取并处理最低价格输入
        var minAmount: String = screeningAdapter?.getMinPriceEdit()?.text?.toString() ?: ""
        // If the field or adapter is null, the text is taken as an empty
        // string.
        minAmount = minAmount.trim()
        
        // 获取并处理最高价格输入
        var maxAmount: String = screeningAdapter?.getMaxPriceEdit()?.text?.toString() ?: ""
        maxAmount = maxAmount.trim()

        // 验证价格范围的有效性
        if(!TextUtils.isEmpty(minAmount) && !TextUtils.isEmpty(maxAmount) && minAmount.toFloatOrNull()?.let { min -> maxAmount.toFloatOrNull()?.let { max -> min > max } } == true){
            TipsToast.showTips(R.string.search_amount_error)
            return
        }
        
        // 检查价格输入框是否正常初始化
        if(screeningAdapter?.getMinPriceEdit() != null && screeningAdapter?.getMaxPriceEdit() != null){
            // 检查各种快捷购买方式的选择状态
            val isJS = hasCheckedMenu(
                screeningItems[1].menuList,
                CodeUtil.getStringFromResource(R.string.order_jisuda)
            )
            val isQGG = hasCheckedMenu(
                screeningItems[1].menuList,
                CodeUtil.getStringFromResource(R.string.order_quanqiugou)
            )
            val isJR = hasCheckedMenu(
                screeningItems[1].menuList,
                CodeUtil.getStringFromResource(R.string.search_today_the_preferential)
            )

            // 执行确认筛选回调
            if (confirmCall != null) {
                // The callback is invoked only when both price fields exist. The prices are
                // trimmed strings and are empty when no bound was entered.
                confirmCall?.invoke(minAmount, maxAmount, isJS, isQGG, isJR)
            }
        }
    }

    /**
     * 检查指定快捷购买方式是否被选择
     * 遍历菜单列表，查找指定名称的选项并返回其选择状态
     * 
     * @param menuList 快捷购买方式菜单列表
     * @param value 要检查的快捷购买方式名称（如急速达、全球购、今日特惠）
     * @return 如果该选项被选择返回true，否则返回false
     */
    private fun hasCheckedMenu(
        menuList: ArrayList<SearchSubGoodsScreeningItem>,
        value: String
    ): Boolean {
        // Options are matched by their display name from string resources. A missing name yields
        // false, and with duplicate names the first match decides.
        val filter = menuList.filter { TextUtils.equals(it.name,value) }.firstOrNull()
        return filter?.isSelected ?: false
    }

    /**
     * 设置筛选项数据
     * 更新侧边筛选视图的数据源并刷新适配器显示
     * 
     * @param list 新的筛选项数据列表
     */
    fun setData(list: ArrayList<SearchGoodsScreeningItem>){
        // The list handed to the adapter in initAdapter is refilled in place rather than replaced.
        screeningItems.clear()
        screeningItems.addAll(list)
        screeningAdapter?.notifyDataSetChanged()
    }
}
