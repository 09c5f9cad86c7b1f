/*
 * Describes one product entry that Gson decodes, with the JSON keys spuId, image, title and
 * subTitle filling the goods fields. Tag, price and beltInfo may be null.
 */
package cn.velveren.app.collection.model

import cn.velveren.app.model.BeltInfo

import com.google.gson.annotations.SerializedName

data class CollectionEntity(
    @SerializedName("spuId")
    val goodsId: String,
    @SerializedName("image")
    val goodsImg: String,
    val goodsTag: String?,
    @SerializedName("title")
    val goodsName: String,
    @SerializedName("subTitle")
    val describe: String,
    val storeId: Long,
    val price: String? = "",
    val beltInfo: List<BeltInfo>?
)
