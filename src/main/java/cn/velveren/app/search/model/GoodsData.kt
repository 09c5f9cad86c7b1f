/*
 * Holds one search result item and gives display code non-null ids and strings through fallback
 * getters. The shown price comes from the first PriceInfo entry, which applies its own empty
 * check.
 */
package cn.velveren.app.search.model

import android.text.TextUtils

data class GoodsData(
    var spuId: Long? = 0L, //商品id
    var storeId: Long? = 0L, //店铺id
    var deliveryAttr: Int = 0, //物流属性
    var images: String = "", //缩略图
    var isAvailable: Boolean = true,  //商品是否可购买
    var isPutOnSale: Int = 0, //商品上下架
    var masterBizType: Int = 0, //主type
    var priceInfo: ArrayList<PriceInfo>? = arrayListOf(),  //价格
    var spuPurchaseLimitDTOList: ArrayList<SpuPurchaseLimitDTO>? = arrayListOf(), //商品限购
    var stockInfo: StockInfo = StockInfo(), //库存
    var subTitle: String = "", //子标题
    var tagInfo: List<TagInfo>? = arrayListOf(), //标签元数据
    var title: String = "", //标题
    var viceBizType: Int = 0, //子type
) {
    fun getMSpuId(): Long {
        return spuId ?: 0L
    }

    fun getMStoreId(): Long {
        return storeId ?: 0L
    }


    fun showPrice(): String? {
        // A null or empty list gives "0", but a first entry with an empty price gives "" from
        // PriceInfo, so the two empty cases differ.
        return if (priceInfo != null && priceInfo!!.isNotEmpty()) priceInfo!![0].showPrice() else "0"
    }


    fun showSubTitle(): String? {
        return if (TextUtils.isEmpty(subTitle)) "" else subTitle
    }

    fun showImage(): String? {
        return if (TextUtils.isEmpty(images)) "" else images
    }

    fun showTitle(): String? {
        return if (TextUtils.isEmpty(title)) "" else title
    }

}
