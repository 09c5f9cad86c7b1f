/*
 * Decodes a JSON dataList array into the list of product entries.
 */
package cn.velveren.app.collection.model

import com.google.gson.annotations.SerializedName

data class CollectionList(
    @SerializedName("dataList")
    val collectList: List<CollectionEntity>
)
