package cn.velveren.app.order.front.model

/**
 * 订单主页每小项数据实体类
 */
data class OrderMainItem(var orderStatusMain : Int = 0,
                         var orderStatus:Int = 0,
                         var orderType: Int = 0,
                         var orderNo: String,
                         var state: String,
                         var number: String,
                         var money: String,
                         var laterState: String,
                         var laterTimeName: String,
                         var laterTime: String,
                         var goodsName: String,
                         var imageList: List<String>)
