/*
 * Holds one choice's label and whether it is chosen.
 */
package cn.velveren.app.order.returned.model

data class ReturnedDrawerItemValue(
    val titleName: String,
    var isChoice: Boolean
)
