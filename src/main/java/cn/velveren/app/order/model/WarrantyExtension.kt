package cn.velveren.app.order.model

/**
 * 保修延长实体
 */
data class WarrantyExtension(
    var warrantyExtensionName:String?,//保修延长名称
    var warrantyExtensionNum:Int,//购买数量
    var warrantyExtensionPrice:Int) //价格
