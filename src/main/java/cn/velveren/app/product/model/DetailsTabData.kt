/*
 * Pairs a tab title with content of any type, which may be null.
 */
package cn.velveren.app.product.model

data class DetailsTabData(var tabTitle: String, var tabContent: Any?)
