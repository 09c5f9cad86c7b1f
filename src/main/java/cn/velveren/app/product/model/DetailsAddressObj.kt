/*
 * Plain value holder for four strings: title, content, tit and image.
 */
package cn.velveren.app.product.model

data class DetailsAddressObj(var title:String,var content:String,var tit:String,var image:String)
