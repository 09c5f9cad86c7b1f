/*
 * Holds two remark strings and a StyleBean; all nullable, none defaulted.
 */
package cn.velveren.app.home.model

data class DetailsBean(
    var remark: String?,
    var remarkEn: String?,
    var style: StyleBean?
)
