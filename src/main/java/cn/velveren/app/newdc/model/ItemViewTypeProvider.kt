/*
 * Lets a model object report its own integer view type.
 */
package cn.velveren.app.newdc.model

/**
 * 项目类型接口提供者
 */
interface ItemViewTypeProvider {
    fun getItemViewType(): Int
}
