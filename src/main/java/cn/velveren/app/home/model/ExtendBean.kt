/*
 * Mutable holder of extra fields, with a default for every property.
 */
package cn.velveren.app.home.model

/**
 * nameEn and isSpeedUp are typed Any?, so they accept any value or null.
 */
data class ExtendBean(
    var isGlobal: Int = 0,
    var disCodeType: Int = 0,
    var disCodeValue: String? = null,
    var subTitle: String? = null,
    var nameEn: Any? = null,
    var subTitleEn: String? = null,
    var templateStockWarn: TemplateStockWarnBean? = null,
    var isSpeedUp: Any? = null
)
