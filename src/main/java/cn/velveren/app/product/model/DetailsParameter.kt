/*
 * Plain value holder for one title and content string pair.
 */
package cn.velveren.app.product.model

data class DetailsParameter(var title:String,var content:String)
