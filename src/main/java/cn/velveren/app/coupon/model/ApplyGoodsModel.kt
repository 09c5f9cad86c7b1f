/*
 * Holds one goods entry from a coupon's applicable-goods list, carrying price, stock, tag, paging
 * and search-tracking fields, and derives display facts from them. The tag helpers read spuTagList
 * by tagPlace: place 2 supplies a number taken from its title, and place 1 marks the product as
 * new. The var fields can be changed after construction.
 */
package cn.velveren.app.coupon.model

import cn.velveren.app.model.BeltInfo
import cn.velveren.app.model.SpuExtDTO
import cn.velveren.app.model.extractNumber

/**
 * Parameters without defaults, including nullable spuExtDTO, isTicket, deliveryAttr and
 * spuBeltList, must be passed explicitly.
 */
data class ApplyGoodsModel(
    val addCartSwitch: Boolean,
    val eTitle: String,
    val explicitPrice: Long?,
    val isAvailable: Int,
    val isImport: Boolean,
    val isPutOnSale: Int,
    val isSoldOut: Boolean,
    val maxLinePrice: Long,
    val maxSalePrice: Long,
    val minLinePrice: Long,
    val minSalePrice: Long,
    val priceInfo: List<PriceInfoModel>,
    val primaryImage: String?,
    val quantity: Int,
    val spuId: Long,
    val spuStockQuantity: Long,
    val spuTagList: List<SpuTagModel>,
    val stockInfo: StockInfoModel,
    val storeId: Long,
    val title: String,
    val subTitle: String,
    val weight: WeightModel,
    val pageNum: Int,
    val pageSize: Int,
    val totalCount: Int,
    val preSell: Boolean? = false,
    val deliveryAttr: Int?,
    val requestId: String? = "",
    val searchId: String? = "",
    val positionId: Int? = 0,
    val page: Int? = 1,
    var isUploaded: Boolean = false,
    var searchKeyword: String? = "",
    var algId: String? = "0",
    var spuExtDTO: SpuExtDTO?,
    var isTicket:Boolean?,
    val spuBeltList: List<BeltInfo>?,
) {

    /**
     * 判断商品是否为迪士尼产品
     * isTicket 为 true 或 deliveryAttr 为 8 时成立
     */
    fun isDisneyProduct(): Boolean {
        return isTicket == true || deliveryAttr == 8
    }

    fun getSaveTagValue(): String {
        // An empty tag list returns an empty string without searching.
        return if (spuTagList.isNotEmpty()) {
            // Only the first tag with tagPlace 2 counts; if there is none, the null title goes to
            // extractNumber.
            val model = spuTagList.find { it.tagPlace == 2 }
            model?.title.extractNumber()
        } else {
            ""
        }
    }

    fun isNewProduct(): Boolean {
        // True when any tag has tagPlace 1, so several place-1 tags still give true.
        return spuTagList.isNotEmpty() && spuTagList.filter { it.tagPlace == 1 }.isNotEmpty()
    }
}
