/*
 * Plain value holder pairing an image string with a url string.
 */
package cn.velveren.app.product.model

data class DetailsLive(var image:String,var url:String)
