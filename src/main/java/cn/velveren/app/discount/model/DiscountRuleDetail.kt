package cn.velveren.app.discount.model

/**
 * 券规则详细信息
 * @property promotionId 券促销ID
 * @property scopeType 作用范围
 * @property storeScopeList 指定的会员商店范围
 * @property storeInfoList 使用门店列表信息
 */
data class DiscountRuleDetail(
    val promotionId: Long,
    val scopeType: Int,
    val storeScopeList:List<CouponApplyStoresModel>?,
    val storeInfoList: List<CouponApplyStoresModel>
)
