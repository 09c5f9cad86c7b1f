/*
 * Holds one ordered product line, with its prices, quantities, ids, specifications, review data,
 * gifts and warranty entries, and carries it across Android Parcels. writeToParcel flattens every
 * property in a fixed sequence. The companion CREATOR's createFromParcel reads that same sequence
 * back and rebuilds the object through the primary constructor. Non-null lists travel as a count
 * followed by each element's own parcel form, and nullable lists, Booleans and Ints are preceded
 * by a 0/1 presence flag. Reader and writer share nothing but that order, so adding, removing or
 * retyping a property must be done in both methods at the same position.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.comment.model.ProductCommentTag
import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.model.WarrantyExtensionItem

/**
 * The constructor parameter order is also the positional order createFromParcel passes its
 * arguments in, so reordering parameters of the same type would silently swap values after a round
 * trip.
 */
data class OrderItemVO(
    /*出库状态*/
    var outStock: Int,
    var deliveryCount: Int,
    /*出库时，商品成含税价格*/
    var outStockAmount: Long,
    var actualPrice: Int,
    /*商品购买数量*/
    var buyQuantity: Int,
    /*交付标签 */
    var deliveryTagId: Int,
    /*商品大类 */
    var goodsMainType: Int,
    /*商品名称 */
    var goodsName: String?,
    /*商品支付含税单价*/
    var goodsPaymentPrice: Int,
    /*商品图片 */
    var goodsPictureUrl: String?,
    /*商品子类型*/
    var goodsViceType: Int,
    /*商品编码 */
    var id: String?,
    /*商品优惠价格*/
    var itemDiscountAmount: Int,
    /*单商品支付总金额*/
    var itemPaymentAmount: Long,
    /*单商品总金额*/
    var itemTotalAmount: Long,
    /*订单号*/
    var orderNo: String?,
    var originPrice: Long,
    /*外部商品编码 */
    var outCode: String?,
    /*商品退货退款状态*/
    var rightStatus: Int,
    /*下单商品所在cell id*/
    var roomId: Int,
    /*下单商品SKU ID*/
    var skuId: Int,
    var specifications: List<Specification>,
    /*下单商品SPU ID*/
    var spuId: Int,
    /**
     * 评论标签列表
     */
    var commentTagList: List<ProductCommentTag>?,

    /**
     * 评论图片列表上传返回的cos Url
     */
    var commentImageUrls: List<String>?,

    /**
     * 评论图片列表上传返回的cos object
     */
    var commentImageCosUrls: List<String>? = arrayListOf(),

    /**
     * 是否匿名
     */
    var isAnonymity: Boolean?,

    /**
     * 评论文本
     */
    var commentContent: String?,

    /**
     * 评论分数
     */
    var commentScore: Int?,

    /**
     * 7 天无理由退货 true 支持 false 不支持
     */
    var sevenDaysReturn: Boolean?,

    /**
     * 赠品列表
     */
    var giftProducts: List<GiftProductsListItem>?,
    /**
     * 保修列表
     */
    var warrantyExtensionList: List<WarrantyExtensionItem>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderItemVO> = OrderItemCreator()

        private class OrderItemCreator : Parcelable.Creator<OrderItemVO> {

            // Each read must match the type and position of the corresponding write in
            // writeToParcel. Reading an Int where a Long was written shifts every later read.
            override fun createFromParcel(parcel: Parcel): OrderItemVO {
                val outStock = parcel.readInt()
                val deliveryCount = parcel.readInt()
                val outStockAmount = parcel.readLong()
                val actualPrice = parcel.readInt()
                val buyQuantity = parcel.readInt()
                val deliveryTagId = parcel.readInt()
                val goodsMainType = parcel.readInt()
                val goodsName = parcel.readString()
                val goodsPaymentPrice = parcel.readInt()
                val goodsPictureUrl = parcel.readString()
                val goodsViceType = parcel.readInt()
                val id = parcel.readString()
                val itemDiscountAmount = parcel.readInt()
                val itemPaymentAmount = parcel.readLong()
                val itemTotalAmount = parcel.readLong()
                val orderNo = parcel.readString()
                val originPrice = parcel.readLong()
                val outCode = parcel.readString()
                val rightStatus = parcel.readInt()
                val roomId = parcel.readInt()
                val skuId = parcel.readInt()
                // The count prefix drives the loop. A count of 0 yields an empty list, so
                // specifications is never null after reading.
                val specificationListSize = parcel.readInt()
                val specifications = mutableListOf<Specification>()
                repeat(specificationListSize) { specifications.add(Specification.CREATOR.createFromParcel(parcel)) }
                val spuId = parcel.readInt()
                // A leading 0 means the writer had a null list and nothing else was written for
                // it. Otherwise a count and that many tags follow.
                val commentTagList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val commentTagListSize = parcel.readInt()
                    val tempList = arrayListOf<ProductCommentTag>()
                    repeat(commentTagListSize) { tempList.add(ProductCommentTag.CREATOR.createFromParcel(parcel)) }
                    tempList
                }

                // createStringArrayList returns null when writeStringList was given null. Both URL
                // lists can therefore come back null, even though commentImageCosUrls has a
                // non-null default in the constructor.
                val commentImageUrls = parcel.createStringArrayList()
                val commentImageCosUrls = parcel.createStringArrayList()
                // Two ints are consumed here: a presence flag, then 1 or 0 for the value. For
                // example, false is read from the pair 1, 0, and null from a lone 0.
                val isAnonymity = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                val commentContent = parcel.readString()
                // For example, a score of 4 was written as 1, 4 and is read back as 4, while a
                // null score was written as a single 0.
                val commentScore = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt()
                }

                // The value is stored as sevenDaysApply and passed positionally into the
                // sevenDaysReturn parameter.
                val sevenDaysApply = if (parcel.readInt() == 0) {
                    null
                } else {
                    parcel.readInt() != 0
                }
                //礼品列表
                val giftListSizeTempList =
                    if (parcel.readInt() == 0) {
                        null
                    } else {
                        val giftListSizeCount = parcel.readInt()
                        val tempList = arrayListOf<GiftProductsListItem>()
                        repeat(giftListSizeCount) {
                            tempList.add(
                                GiftProductsListItem.CREATOR.createFromParcel(
                                    parcel
                                )
                            )
                        }
                        tempList
                    }

                //保修列表
                val warrantyExtensionListTemp = arrayListOf<WarrantyExtensionItem>()
                // Unlike the gift list, there is no presence flag here, so the warranty list is
                // always rebuilt as a list, empty when the count is 0.
                val warrantyExtensionListSizeCount = parcel.readInt()
                repeat(warrantyExtensionListSizeCount) {
                    warrantyExtensionListTemp.add(WarrantyExtensionItem.CREATOR.createFromParcel(parcel))
                }

                // Arguments are positional and must follow the constructor's declaration order
                // exactly.
                return OrderItemVO(
                    outStock,
                    deliveryCount,
                    outStockAmount,
                    actualPrice,
                    buyQuantity,
                    deliveryTagId,
                    goodsMainType,
                    goodsName,
                    goodsPaymentPrice,
                    goodsPictureUrl,
                    goodsViceType,
                    id,
                    itemDiscountAmount,
                    itemPaymentAmount,
                    itemTotalAmount,
                    orderNo,
                    originPrice,
                    outCode,
                    rightStatus,
                    roomId,
                    skuId,
                    specifications,
                    spuId,
                    commentTagList,
                    commentImageUrls,
                    commentImageCosUrls,
                    isAnonymity,
                    commentContent,
                    commentScore,
                    sevenDaysApply,
                    giftListSizeTempList,
                    warrantyExtensionListTemp,
                )
            }

            // Returns an array of nulls that the framework fills when it unparcels arrays of this
            // type.
            override fun newArray(size: Int): Array<OrderItemVO?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here is the contract createFromParcel depends on. Each nested element
     * delegates to its own writeToParcel with the same flags.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(outStock)
        out.writeInt(deliveryCount)
        out.writeLong(outStockAmount)
        out.writeInt(actualPrice)
        out.writeInt(buyQuantity)
        out.writeInt(deliveryTagId)
        out.writeInt(goodsMainType)
        out.writeString(goodsName)
        out.writeInt(goodsPaymentPrice)
        out.writeString(goodsPictureUrl)
        out.writeInt(goodsViceType)
        out.writeString(id)
        out.writeInt(itemDiscountAmount)
        out.writeLong(itemPaymentAmount)
        out.writeLong(itemTotalAmount)
        out.writeString(orderNo)
        out.writeLong(originPrice)
        out.writeString(outCode)
        out.writeInt(rightStatus)
        out.writeInt(roomId)
        out.writeInt(skuId)
        // The size goes first so the reader knows how many Specification entries to consume.
        out.writeInt(specifications.size)
        specifications.forEach { it.writeToParcel(out, flags) }
        out.writeInt(spuId)

        // Writes the presence flag 0 for null, or 1 followed by the size and each tag.
        if (commentTagList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(commentTagList!!.size)
            commentTagList!!.forEach { it.writeToParcel(out, flags) }
        }
        // writeStringList accepts null, so no separate flag is written for these two lists.
        out.writeStringList(commentImageUrls)
        out.writeStringList(commentImageCosUrls)

        if (isAnonymity == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // Booleans are encoded as 1 or 0 after the presence flag, matching the readInt() != 0
            // check on the reading side.
            out.writeInt(if (isAnonymity!!) 1 else 0)
        }
        out.writeString(commentContent)

        if (commentScore == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(commentScore!!)
        }

        if (sevenDaysReturn == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The sevenDaysReturn flag and value are written just before the gift block, matching
            // the read order.
            out.writeInt(if (sevenDaysReturn!!) 1 else 0)
        }

        out.apply {
            if (giftProducts == null) {
                writeInt(0)
                // return@apply leaves only this apply block, not writeToParcel, so the warranty
                // list below is still written after a null gift list.
                return@apply
            }
            writeInt(1)
            // Takes a non-null local copy of the property for the size and loop that follow.
            val giftProductsListItems = giftProducts ?: return@apply
            writeInt(giftProductsListItems.size)
            giftProductsListItems.forEach {
                it.writeToParcel(out, flags)
            }
        }

        out.apply {
            // No null flag is written because warrantyExtensionList is non-nullable. The size is
            // followed by each item.
            writeInt(warrantyExtensionList.size)
            warrantyExtensionList.forEach {
                it.writeToParcel(out, flags)
            }
        }

    }
}
