/*
 * Carries one after-sale line item of an order and lets Android pass it between components as a
 * Parcel. The secondary constructor reads fields in exactly the order writeToParcel writes them,
 * so both must change together: a field moved in one shifts every later value in the other. The
 * nullable specInfo list is framed by a presence flag and a count, and the Boolean travels as an
 * int. The CREATOR companion is what Android calls to rebuild instances and arrays.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class RightsItem(var actualPrice: Long,//实际单价
                      var createTime: String,
                      var disconutInfo: String?,
                      var goodsName: String,//商品名称
                      var goodsPayAmount: Long,
                      var goodsPictureUrl: String,//主图
                      var goodsViceType: Int,
                      var itemDiscountAmount: Int,//商品优惠金额
                      var itemRefundAmount: Int,//商品退款金额
                      var itemStatus: Int,//商品售后状态
                      var itemTotalAmount: Long,//商品总金额
                      var orderNo: String,
                      var parentOrderNo: String,
                      var previewRefundAmount: Int,
                      var rightsId: Int,
                      var rightsNo: String,//售后单号
                      var rightsParentNo: String,
                      var rightsQuantity: Int,//售后数量
                      var saasId: Int,
                      var skuId: Int,
                      var specInfo: List<SpecInfo>?,//规格
                      var spuId: Int,
                      var updateTime: String,
                      var sevenDaysReturn: Boolean
) : Parcelable {
    /**
     * Every non-null String field is read with !!, so a parcel holding null in one of those
     * positions throws NullPointerException here.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(), //actualPrice
        parcel.readString()!!, //createTime
        parcel.readString(),//disconutInfo
        parcel.readString()!!, //goodsName
        parcel.readLong(),//goodsPayAmount
        parcel.readString()!!, //goodsPictureUrl
        parcel.readInt(),//goodsViceType
        parcel.readInt(),//itemDiscountAmount
        parcel.readInt(),//itemRefundAmount
        parcel.readInt(), //itemStatus
        parcel.readLong(), //itemTotalAmount
        parcel.readString()!!, //orderNo
        parcel.readString()!!, //parentOrderNo
        parcel.readInt(),//previewRefundAmount
        parcel.readInt(),//rightsId
        parcel.readString()!!, //rightsNo
        parcel.readString()!!, //rightsParentNo
        parcel.readInt(),//rightsQuantity
        parcel.readInt(),//saasId
        parcel.readInt(),//skuId
        if (parcel.readInt() != 0) {
            // Reached only when the presence flag is non-zero; flag 0 yields null, not an empty
            // list.
            val autoBeanList = arrayListOf<SpecInfo>()
            // This count is the size written by writeToParcel, so flag 1 then count 2 reads
            // exactly two SpecInfo entries before spuId.
            parcel.readInt().let {
                for (i in 0 until it) {
                    autoBeanList.add(SpecInfo.createFromParcel(parcel))
                }
            }
            autoBeanList
        } else null,//specInfo
        parcel.readInt(),//spuId
        parcel.readString()!!,//updateTime
        parcel.readInt() != 0 //sevenDaysReturn
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(actualPrice)
        parcel.writeString(createTime)
        parcel.writeString(disconutInfo)
        parcel.writeString(goodsName)
        parcel.writeLong(goodsPayAmount)
        parcel.writeString(goodsPictureUrl)
        parcel.writeInt(goodsViceType)
        parcel.writeInt(itemDiscountAmount)
        parcel.writeInt(itemRefundAmount)
        parcel.writeInt(itemStatus)
        parcel.writeLong(itemTotalAmount)
        parcel.writeString(orderNo)
        parcel.writeString(parentOrderNo)
        parcel.writeInt(previewRefundAmount)
        parcel.writeInt(rightsId)
        parcel.writeString(rightsNo)
        parcel.writeString(rightsParentNo)
        parcel.writeInt(rightsQuantity)
        parcel.writeInt(saasId)
        parcel.writeInt(skuId)
        // A present list writes 1, its size, then each element. An empty list writes 1 and 0 and
        // reads back as an empty list. A null list writes only 0, so the reader skips the count.
        specInfo?.let {
            parcel.writeInt(1)
            parcel.writeInt(specInfo!!.size)
            for (it in specInfo!!) {
                it.writeToParcel(parcel, 0)
            }
        } ?: parcel.writeInt(0)
        parcel.writeInt(spuId)
        parcel.writeString(updateTime)
        // The reader treats any non-zero int as true, so 1 and 0 round-trip the flag.
        parcel.writeInt(if (sevenDaysReturn) 1 else 0)
    }

    /**
     * Returning 0 reports no special contents, such as file descriptors, in the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<RightsItem> {
        override fun createFromParcel(parcel: Parcel): RightsItem {
            return RightsItem(parcel)
        }

        /**
         * The array starts with every slot null; the caller fills it.
         */
        override fun newArray(size: Int): Array<RightsItem?> {
            return arrayOfNulls(size)
        }
    }
}
