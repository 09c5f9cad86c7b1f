/*
 * Builds the fixed list of search filter groups, always in the same order. A price-range group
 * with no sub-options and type 1 comes first. An "others" group with type 2 comes second, holding
 * on/off options that all start unselected. The others group drops the global-purchase option in
 * the English locale. So the number and positions of its options depend on the language.
 */
package cn.velveren.app.search.repository

import cn.velveren.app.R
import cn.velveren.app.search.model.SearchGoodsScreeningItem
import cn.velveren.app.search.model.SearchSubGoodsScreeningItem
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 筛选数据提供者
 */
class ScreeningDataProvider {
    
    /**
     * Each call builds and returns a new list. Index 0 is always the price group and index 1 the
     * others group, and all labels are read from resources at call time.
     */
    fun buildScreeningItems(): ArrayList<SearchGoodsScreeningItem> {
        val result = ArrayList<SearchGoodsScreeningItem>()

        // 添加价格区间Item
        result.add(
            SearchGoodsScreeningItem(
                CodeUtil.getStringFromResource(R.string.category_price_range),
                ArrayList(),
                1
            )
        )
        
        // 添加其他筛选条件（极速达/全球购/今日特惠），英文环境下不含全球购
        val otherSubItems = if (LanguageUtil.instance.isEnglish()) {
            // Only two options here: the today's-deal option sits at index 1, instead of index 2
            // as in the other branch.
            arrayListOf(
                SearchSubGoodsScreeningItem(
                    CodeUtil.getStringFromResource(R.string.order_jisuda),
                    false
                ),
                SearchSubGoodsScreeningItem(
                    CodeUtil.getStringFromResource(R.string.search_today_the_preferential),
                    false
                )
            )
        } else {
            arrayListOf(
                SearchSubGoodsScreeningItem(
                    CodeUtil.getStringFromResource(R.string.order_jisuda),
                    false
                ),
                SearchSubGoodsScreeningItem(
                    CodeUtil.getStringFromResource(R.string.order_quanqiugou),
                    false
                ),
                SearchSubGoodsScreeningItem(
                    CodeUtil.getStringFromResource(R.string.search_today_the_preferential),
                    false
                )
            )
        }
        // The others group is added last, so it always follows the price group.
        result.add(
            SearchGoodsScreeningItem(
                CodeUtil.getStringFromResource(R.string.category_others),
                otherSubItems,
                2
            )
        )
        
        return result
    }
}
