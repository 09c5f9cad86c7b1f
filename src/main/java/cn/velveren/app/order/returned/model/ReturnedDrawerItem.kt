/*
 * Holds one titled group of choices, each with its own chosen flag.
 */
package cn.velveren.app.order.returned.model

data class ReturnedDrawerItem(
    val titleName: String,
    var titleValue: List<ReturnedDrawerItemValue>
)
