/*
 * Holds a discount's applicability rules: product and store type codes, unUseStatus, and optional
 * include and exclude store and product models.
 */
package cn.velveren.app.discount.model

data class RuleModel(
    val adaptProductType: Int?,
    val adaptStoreType: Int?,
    val unUseStatus: Int,
    val includeStore: IncludeStoreModel?,
    val excludeStore: ExcludeStoreModel?,
    val excludeProduct: ExcludeProductModel?,
    val includeProduct: IncludeProductModel?
)
