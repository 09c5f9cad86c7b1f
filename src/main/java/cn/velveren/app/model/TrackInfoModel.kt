/*
 * Pairs an optional data string with an optional integer type.
 */
package cn.velveren.app.model

data class TrackInfoModel(
    var data : String? ,
    var type : Int?
)
