/*
 * Mutable holder of one style's settings, used by value as a data class.
 */
package cn.velveren.app.home.model

/**
 * Only styleType has a default, so every other field must be passed, even as null; the Any? fields
 * need a runtime type check before use.
 */
data class StyleBean(
    /**
     * 风格类型
     */
    var styleType: Int=0,
    /**
     * 背景色
     */
    var backgroundColor: String?,
    /**
     * LOGO图
     */
    var logoUrl: String?,
    /**
     * 当前商家名称
     */
    var merchantName: Any?,
    /**
     * 商户通知
     */
    var notice: Any?,
    /**
     * 风格说明
     */
    var remark: Any?,
    /**
     * 头图
     */
    var pictureUrl: Any?,
    /**
     * 场景信息
     */
    var sceneList: Any?
)
