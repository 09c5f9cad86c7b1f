/*
 * Holds one content record that Gson fills from JSON, with serialized names mapping JSON keys onto
 * differently named properties, and derives a video flag and a joined label string.
 */
package cn.velveren.app.find.model

import cn.velveren.app.model.GoodsItem
import com.google.gson.annotations.SerializedName

data class FindEntity(
    var id: Long? = null,
    val contentCategory: Int,
    @SerializedName("contentCover") val contentCover: String,
    val contentData: String,
    val contentDetailId: Long,
    val views: String,
    val contentLabelInfoList: List<FindTagInfo>,
    @SerializedName("contentType") val type: Int,
    @SerializedName("contentVideo") val videoUrl: String,
    val createTime: String,
    val flag: Int,
    @SerializedName("headImg") val imageUrl: String,
    val isDeleted: Int,
    val saasId: Long,
    val sortIndex: Long,
    @SerializedName("goodsInfoList") val list: List<GoodsItem>,
    @SerializedName("subTitleName") val content: String,
    val subTitleNameEn: String,
    @SerializedName("titleName") val title: String,
    val titleNameEn: String,
    val updateTime: Any,
    val version: String,
    val videoSrc: Int
){
    /**
     * Only a content type of 2 counts as video.
     */
    fun isVideo() = type == 2

    /**
     * Joins label names with a spaced bar between neighbours and none after the last, e.g. labels
     * A and B give "A  |  B", and an empty list gives an empty string.
     */
    fun tag(): String {
        val sb = StringBuffer()
        contentLabelInfoList?.forEachIndexed { i, item ->
            sb.append(item.labelName)

            if (i < contentLabelInfoList.size - 1) {
                sb.append("  |  ")
            }
        }
        return sb.toString()
    }

}
