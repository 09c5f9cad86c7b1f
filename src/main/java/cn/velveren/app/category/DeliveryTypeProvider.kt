/*
 * Returns a list of delivery-type entities that depends on the app language, each labelled from a
 * string resource. Chinese gets three entries with properties 1, 2 and 0. Other languages get two
 * entries with properties 1 and 0.
 */
package cn.velveren.app.category

import cn.velveren.app.R
import cn.velveren.app.category.model.DeliveryTypeEntity
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 配送类型数据提供者，用于提供配送类型列表
 */
internal object DeliveryTypeProvider : () -> List<DeliveryTypeEntity> {
    /**
     * Each call builds a new list. Callers can therefore change the entities' selection flags
     * without affecting later calls.
     */
    override fun invoke(): List<DeliveryTypeEntity> {
        return getDeliveryTypes()
    }
    
    fun getDeliveryTypes(): List<DeliveryTypeEntity> {
        return if (LanguageUtil.isChinese()) {
            arrayListOf(
                DeliveryTypeEntity(
                    1,
                    CodeUtil.getStringFromResource(R.string.order_jisuda)
                ),
                DeliveryTypeEntity(
                    2,
                    CodeUtil.getStringFromResource(R.string.order_quanqiugou)
                ),
                DeliveryTypeEntity(
                    0,
                    CodeUtil.getStringFromResource(R.string.search_today_the_preferential)
                )
            )
        } else {
            // The non-Chinese list drops the property-2 entry but keeps the same order, with
            // property 0 last.
            arrayListOf(
                DeliveryTypeEntity(
                    1,
                    CodeUtil.getStringFromResource(R.string.order_jisuda)
                ),
                DeliveryTypeEntity(
                    0,
                    CodeUtil.getStringFromResource(R.string.search_today_the_preferential)
                )
            )
        }
    }
}
