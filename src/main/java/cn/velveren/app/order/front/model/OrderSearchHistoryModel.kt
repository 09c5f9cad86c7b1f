/*
 * Holds search keys; the list starts empty but may be set to null.
 */
package cn.velveren.app.order.front.model

data class OrderSearchHistoryModel(var searchKeys:ArrayList<String>?= ArrayList())
