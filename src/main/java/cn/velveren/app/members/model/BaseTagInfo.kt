package cn.velveren.app.members.model

/**
 * 基础标签信息
 *
 * @property baseTagId 父标签id
 * @property baseTagName 父标签名称
 * @property childTagMap 所有子标签
 */
data class BaseTagInfo(
    val baseTagId: String,
    val baseTagName:  String,
    val childTagMap: Map<String, SubTagInfo>
)
