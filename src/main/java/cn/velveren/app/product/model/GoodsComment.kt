/*
 * Wraps a nullable list of PageComments under the name pageList.
 */
package cn.velveren.app.product.model

data class GoodsComment(var pageList: List<PageComments>?)
