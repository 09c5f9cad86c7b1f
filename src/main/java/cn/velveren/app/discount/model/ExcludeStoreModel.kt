package cn.velveren.app.discount.model

/**
 * 不可用门店信息
 * @property storeIds 不可用门店id
 */
data class ExcludeStoreModel(
    val storeIds:List<Long>?
)
