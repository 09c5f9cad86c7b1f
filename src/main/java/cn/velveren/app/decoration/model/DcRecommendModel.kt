/*
 * Wraps one entry of the decoration recommendation list so an adapter can pick its row layout from
 * viewType; the goods, original or page-module payloads are optional, and report component data
 * defaults to an empty Component.
 */
package cn.velveren.app.decoration.model

import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.adapter.ViewTypeProvider
import cn.velveren.app.home.model.OriginalItem
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.model.GoodsItem

/**
 * 装修推荐列表Model
 */
class DcRecommendModel(
    var viewType: Int,
    var goodsItem: GoodsItem? = null,
    var originalItem: OriginalItem? = null,
    var item: PageModuleItem? = null,
    var mComponentData: Component = Component()

) :
    ViewTypeProvider {
    override fun getItemViewType(): Int {
        return viewType
    }
}
