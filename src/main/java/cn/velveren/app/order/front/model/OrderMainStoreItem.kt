package cn.velveren.app.order.front.model

/**
 * 门店订单页adapter item
 */
data class OrderMainStoreItem(

        //订单主状态(界面上方图片的动画）
        var orderStatusMain: Int,
        //状态（待付款，待接单等）
        var orderStatus: Int,
        //订单类型  线上订单  线下订单
        var orderType: Int,

        var shopName: String,
        var orderRunningNumber: String,

        var goodsAllNumber: String,
        var goodsAllPrice: String,
        var titleValue: List<OrderMainStoreRvItem>
)
