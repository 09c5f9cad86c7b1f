/*
 * Popup copy with Chinese and English text variants; every field is nullable, so callers must
 * handle missing values.
 */
package cn.velveren.app.home.model

data class WindowCopyModel(
    val jumpLink: String?, // 弹窗链接
    val popButtonEn: String?, // 英文按钮文案
    val popContent: String?, // 中文内容
    val popButton: String?, // 中文按钮文案
    val popContentEn: String?, // 英文内容
    val popTitle: String?,
    val loginStatus: Int?
)
