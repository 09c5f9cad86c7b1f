/*
 * Extends the shared network response with a list of goods, empty by default.
 */
package cn.velveren.app.product.model

import cn.velveren.app.base.network.BaseResponse
import cn.velveren.app.model.GoodsItem

class RelationGoods: BaseResponse()  {
    var dataList: MutableList<GoodsItem> = ArrayList()
}
