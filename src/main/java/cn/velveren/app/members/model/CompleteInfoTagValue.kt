/*
 * One selectable value of a tag; selection and greyed-out state can change after creation.
 */
package cn.velveren.app.members.model

/**
 * 完善标签标签属性值信息
 */
data class CompleteInfoTagValue(
    /**
     * 互斥字段
     */
    val mutex: String,
    /**
     * 标签Id
     */
    val tagId: String,
    /**
     * 标签值
     */
    val tagValue: String,
    /**
     * 是否选择
     */
    var isSelect: Boolean = false,
    /**
     * 选择时 是否置灰不可选
     */
    var canSelect: Boolean = true
) {
    /**
     * Empty strings, unselected, selectable.
     */
    constructor() : this("", "", "", false, true)
}
