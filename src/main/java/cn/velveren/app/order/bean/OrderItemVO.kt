/*
 * Holds one ordered product line of an order (pricing, quantities, stock and delivery data,
 * specifications, review draft, gifts and warranty extensions) and moves it through an Android
 * Parcel. writeToParcel and OrderItemVOCreator.createFromParcel must walk the fields in the same
 * order with the same encoding, because a Parcel carries no field names. Nullable scalars and
 * nullable lists are preceded by an int presence flag, while the non-null lists carry only a size.
 * CREATOR exposes the creator to the framework.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.comment.model.ProductCommentTag
import cn.velveren.app.model.GiftProductsListItem
import cn.velveren.app.model.WarrantyExtensionItem
import kotlinx.android.parcel.RawValue

/**
 *
 * 订单商品
 */
data class OrderItemVO(
        var outStock: Int,//是否缺货
        var deliveryCount: Int,//表示发货次数
        var outStockAmount: Long,//缺货总金额
        var actualPrice: Int,//商品实际单价
        var buyQuantity: Int,//购买数量
        var deliveryTagId: Int,//配送方式
        var goodsMainType: Int,//商品大分类号
        var goodsName: String?,//商品名称
        var goodsPaymentPrice: Int,//商品下单时的单价
        var goodsPictureUrl: String?,//商品图片地址
        var goodsViceType: Int,//商品小分类号
        var id: String?,//主键ID
        var itemDiscountAmount: Int,
        var itemPaymentAmount: Long,//实付净值
        var itemTotalAmount: Long,//净值小计
        var orderNo: String?,//订单编号
        var originPrice: Long,//商品原价
        var outCode: String?,//商品外码
        var rightStatus: Int,//售后状态
        var roomId: Int,//分场结算场id
        var skuId: Int,//商品id
        var specifications: @RawValue List<Specification>,//规格列表
        var spuId: Int,
        var commentTagList: @RawValue List<ProductCommentTag>?,
        var commentImageUrls: List<String>?,
        var commentImageCosUrls: MutableList<String>? = mutableListOf(),
        var isAnonymity: Boolean?,
        var commentContent: String?,
        var commentScore: Int?,
        var sevenDaysReturn: Boolean?,
        var giftProducts: @RawValue List<GiftProductsListItem>?,
        var warrantyExtensionList: @RawValue List<WarrantyExtensionItem>
) : Parcelable {

    /**
     * Returns 0 because no special contents, such as file descriptors, are flagged for this
     * object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here has a matching read in createFromParcel at the same position, so adding,
     * removing or reordering a field means changing both methods together or every later field is
     * read from the wrong offset.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(outStock)
        dest.writeInt(deliveryCount)
        dest.writeLong(outStockAmount)
        dest.writeInt(actualPrice)
        dest.writeInt(buyQuantity)
        dest.writeInt(deliveryTagId)
        dest.writeInt(goodsMainType)
        dest.writeString(goodsName)
        dest.writeInt(goodsPaymentPrice)
        dest.writeString(goodsPictureUrl)
        dest.writeInt(goodsViceType)
        dest.writeString(id)
        dest.writeInt(itemDiscountAmount)
        dest.writeLong(itemPaymentAmount)
        dest.writeLong(itemTotalAmount)
        dest.writeString(orderNo)
        dest.writeLong(originPrice)
        dest.writeString(outCode)
        dest.writeInt(rightStatus)
        dest.writeInt(roomId)
        dest.writeInt(skuId)
        // Written as a count followed by each element's own encoding, with the nested writers
        // always given flags 0; the reader uses the count to know how many Specification records
        // to consume.
        dest.writeInt(specifications.size)
        specifications.forEach {
            it.writeToParcel(dest, 0)
        }
        dest.writeInt(spuId)
        // Presence flag first: a null list writes a single 0, while a list of two tags writes 1,
        // then 2, then both tag records, so a reader can tell null apart from empty.
        commentTagList?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(dest, 0)
            }
        } ?: apply {
            dest.writeInt(0)
        }
        // Parcel's string-list methods encode null on their own, so no extra flag is needed; a
        // null commentImageCosUrls comes back as null rather than the default empty list.
        dest.writeStringList(commentImageUrls)
        dest.writeStringList(commentImageCosUrls)
        // A Boolean? takes two ints when set (true gives 1,1 and false gives 1,0) and one int, 0,
        // when null.
        isAnonymity?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: apply {
            dest.writeInt(0)
        }

        dest.writeString(commentContent)
        // The flag keeps a missing score distinct from a score of 0: 5 is written as 1,5, null as
        // 0, and 0 as 1,0.
        commentScore?.let {
            dest.writeInt(1)
            dest.writeInt(it)
        } ?: apply {
            dest.writeInt(0)
        }
        sevenDaysReturn?.let {
            dest.writeInt(1)
            dest.writeInt(if (it) 1 else 0)
        } ?: apply {
            dest.writeInt(0)
        }
        // Same flag, size and records layout as commentTagList.
        giftProducts?.let {
            dest.writeInt(1)
            dest.writeInt(it.size)
            it.forEach { item ->
                item.writeToParcel(dest, 0)
            }
        } ?: apply {
            dest.writeInt(0)
        }
        // Non-null list, so only its size and elements are written with no presence flag; this is
        // the last item in the record.
        dest.writeInt(warrantyExtensionList.size)
        warrantyExtensionList.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    /**
     * Rebuilds an OrderItemVO by reading values back in exactly the order writeToParcel wrote
     * them.
     */
    class OrderItemVOCreator : Parcelable.Creator<OrderItemVO> {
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
            // The count serves both as the initial list capacity and as the loop length; a count
            // of 0 yields an empty list, never null.
            val specSize = parcel.readInt()
            val specifications = ArrayList<Specification>(specSize).apply {
                repeat(specSize) {
                    add(Specification.CREATOR.createFromParcel(parcel))
                }
            }
            val spuId = parcel.readInt()
            // Any non-zero flag means the list was present, and only then is a size read; a 0 flag
            // consumes nothing more and gives null.
            val commentTagList = if (parcel.readInt() != 0) {
                val commentTagListSize = parcel.readInt()
                ArrayList<ProductCommentTag>(commentTagListSize).apply {
                    repeat(commentTagListSize) {
                        add(ProductCommentTag.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null

            val commentImageUrls = parcel.createStringArrayList()
            val commentImageCosUrls = parcel.createStringArrayList()
            // Reads the flag and then the stored 1 or 0, so the pair 1,0 gives false and a lone 0
            // gives null.
            val isAnonymity = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else null

            val commentContent = parcel.readString()
            // Only reads the score int when the flag is non-zero, matching the one or two ints
            // written.
            val commentScore = if (parcel.readInt() != 0) {
                parcel.readInt()
            } else null
            val sevenDaysReturn = if (parcel.readInt() != 0) {
                parcel.readInt() != 0
            } else null
            // Present flag, then size, then that many gift records, mirroring the writer.
            val giftProducts = if (parcel.readInt() != 0) {
                val giftProductsSize = parcel.readInt()
                ArrayList<GiftProductsListItem>(giftProductsSize).apply {
                    repeat(giftProductsSize) {
                        add(GiftProductsListItem.CREATOR.createFromParcel(parcel))
                    }
                }
            } else null
            // Read without a flag because the writer always emits a size for this list.
            val warrantyExtensionListSize = parcel.readInt()
            val warrantyExtensionList = ArrayList<WarrantyExtensionItem>(warrantyExtensionListSize).apply {
                repeat(warrantyExtensionListSize) {
                    add(WarrantyExtensionItem.CREATOR.createFromParcel(parcel))
                }
            }


            // Arguments are positional and must follow the constructor's declaration order, which
            // differs from nothing in the read order above only by coincidence of layout.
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
                    sevenDaysReturn,
                    giftProducts,
                    warrantyExtensionList
            )
        }

        /**
         * Supplies a typed array of i null slots, as the Parcelable.Creator contract requires.
         */
        override fun newArray(i: Int): Array<OrderItemVO?> {
            return arrayOfNulls(i)
        }
    }

    companion object {

        /**
         * JvmField makes CREATOR a static field on OrderItemVO, which is where the Android
         * framework looks for a Parcelable's creator.
         */
        @JvmField
        val CREATOR = OrderItemVOCreator()
    }
}
