package cn.velveren.app.members.model

/**
 * 完善标签标签信息
 */
data class CompleteInfoTag(
    /**
     *父标签Id
     */
    val baseTagId: String,
    /**
     * 父标签名称
     */
    val baseTagName: String,
    /**
     * 子标签名
     */
    val secondTagName: String?,
    /**
     * 标签类型  选择或展示
     */
    val interactive: String,
    /**
     * 子标签有值
     */
    val tagValues: List<CompleteInfoTagValue>
)
