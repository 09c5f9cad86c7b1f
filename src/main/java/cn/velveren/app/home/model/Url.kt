/*
 * Holds a single required miniUrl string, with no default value.
 */
package cn.velveren.app.home.model

data class Url(
    val miniUrl: String,
   )
