/*
 * Plain data holder for a name, a count and a price.
 */
package cn.velveren.app.order.bean

data class WarrantyExtension (var warrantyExtensionName: String?,
                              var warrantyExtensionNum: Int,
                              var warrantyExtensionPrice: Int)
