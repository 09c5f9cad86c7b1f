package cn.velveren.app.order.model

/**
 * 申请售后商品列表
 */
data class OrderApplyReturnItemBean(
        var applyReturnStatus: Int,
        var createTime: Long,
        var discountAmount: Int,
        var goodTotalCount: Int,
        var goodsAmount: Int,
        var orderNo: String,
        var orderRightItemVO: List<OrderRightItemVO>,
        var orderStatus: Int,
        var orderStatusName: String,
        var orderSubType: Int,
        var orderType: Int,
        var paymentAmount: Long,
        var remark: String,
        var rightsType: Int,
        var saasId: Long,
        var storeId: Int,
        var storeName: String,
        var styleType: Int,
        var totalAmount: Int,
        var uid: String,
        var logisticsVO: LogisticsVO,
        var dataSource: Int,
        var storeType: Int? = 0
) {

}
