package cn.velveren.app.coupon.model

import com.google.gson.annotations.SerializedName

// 商品
data class CouponSellGoodsItem(
        // 商品名称
        @SerializedName(value = "goodsName",alternate = arrayOf("name"))
        var goodsName: String,
        // 商品价格
        @SerializedName(value = "goodsPrice",alternate = arrayOf("price"))
        var goodsPrice: String,
        // 商品描述
        @SerializedName(value = "goodsDescribe",alternate = arrayOf("nameSubtitle"))
        var goodsDescribe : String,
        // 商品标签
        var tags: List<String>,
        @SerializedName(value = "goodsUrl",alternate = arrayOf("productUrl"))
        // 商品跳转url
        val goodsUrl: String,
        // 适用商品列表
        val dataList: List<ApplyGoodsModel>,
        var msg: String? = null,
        // 是否有下一页
        var hasNextPage: Boolean? = false

)
