/*
 * Holds a fixed integer height together with a reassignable list of HomeCustomGoods.
 */
package cn.velveren.app.home.model

data class HomeCustomGoodsModel(
        val height: Int,
        var homeCustomGoods: List<HomeCustomGoods>
)
