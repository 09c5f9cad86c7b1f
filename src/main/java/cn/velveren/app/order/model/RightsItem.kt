/*
 * RightsItem holds one rights item: its prices, discount and refund amounts, order and rights
 * identifiers, status values and an optional list of specs. It can travel through an Android
 * Parcel. writeToParcel writes the fields in a fixed sequence, and CREATOR.createFromParcel reads
 * them back in that same sequence, so the two methods must always change together. Nested SpecInfo
 * entries are handled by SpecInfo's own writeToParcel and CREATOR.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Amounts mix Long and Int types, and the Parcel calls follow each declared type, so changing a
 * field's type means changing both its write and its read call.
 */
data class RightsItem (
    var actualPrice: Long,
    var createTime: String,
    var disconutInfo: String?,
    var goodsName: String,
    var goodsPayAmount: Long,
    var goodsPictureUrl: String,
    var goodsViceType: Int,
    var itemDiscountAmount: Int,
    var itemRefundAmount: Int,
    var itemStatus: Int,
    var itemTotalAmount: Long,
    var orderNo: String,
    var parentOrderNo: String,
    var previewRefundAmount: Int,
    var rightsId: Int,
    var rightsNo: String,
    var rightsParentNo: String,
    var rightsQuantity: Int,
    var saasId: Int,
    var skuId: Int,
    var specInfo: List<SpecInfo>?,
    var spuId: Int,
    var updateTime: String,
    var sevenDaysReturn: Boolean
) : Parcelable {
    override fun describeContents(): Int {
        return 0 // 默认情况下，Parcelable不需要描述任何内容
    }

    /**
     * The write order is the whole format. If a write is added, dropped or reordered without the
     * same change in createFromParcel, every later field is read from the wrong offset.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(actualPrice)
        out.writeString(createTime)
        // disconutInfo is the only nullable String. writeString accepts null and readString
        // returns it, so it is the one String read back without a non-null assertion.
        out.writeString(disconutInfo)
        out.writeString(goodsName)
        out.writeLong(goodsPayAmount)
        out.writeString(goodsPictureUrl)
        out.writeInt(goodsViceType)
        out.writeInt(itemDiscountAmount)
        out.writeInt(itemRefundAmount)
        out.writeInt(itemStatus)
        out.writeLong(itemTotalAmount)
        out.writeString(orderNo)
        out.writeString(parentOrderNo)
        out.writeInt(previewRefundAmount)
        out.writeInt(rightsId)
        out.writeString(rightsNo)
        out.writeString(rightsParentNo)
        out.writeInt(rightsQuantity)
        out.writeInt(saasId)
        out.writeInt(skuId)
        // A null list is written as a 0 marker; otherwise a 1 marker, the size and the items
        if (specInfo == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(specInfo!!.size)
            // The loop variable shadows the property, so inside the loop specInfo names the
            // current element and not the list.
            for (specInfo in specInfo!!) {
                specInfo.writeToParcel(out, flags)
            }
        }
        out.writeInt(spuId)
        out.writeString(updateTime)
        // The Boolean is stored as an Int. The reader treats any nonzero value as true.
        out.writeInt(if (sevenDaysReturn) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<RightsItem> {
        /**
         * Each String field declared non-null is asserted with !! after reading. A null in any of
         * those slots throws NullPointerException.
         */
        override fun createFromParcel(`in`: Parcel): RightsItem {
            val actualPrice = `in`.readLong()
            val createTime = `in`.readString()
            val disconutInfo = `in`.readString()
            val goodsName = `in`.readString()
            val goodsPayAmount = `in`.readLong()
            val goodsPictureUrl = `in`.readString()
            val goodsViceType = `in`.readInt()
            val itemDiscountAmount = `in`.readInt()
            val itemRefundAmount = `in`.readInt()
            val itemStatus = `in`.readInt()
            val itemTotalAmount = `in`.readLong()
            val orderNo = `in`.readString()
            val parentOrderNo = `in`.readString()
            val previewRefundAmount = `in`.readInt()
            val rightsId = `in`.readInt()
            val rightsNo = `in`.readString()
            val rightsParentNo = `in`.readString()
            val rightsQuantity = `in`.readInt()
            val saasId = `in`.readInt()
            val skuId = `in`.readInt()
            var specInfo: MutableList<SpecInfo>? = null
            // For example, marker 1 with size 2 reads two SpecInfo records before spuId. Marker 1
            // with size 0 yields an empty list, while marker 0 leaves the list null.
            if (`in`.readInt() != 0) {
                val size: Int = `in`.readInt()
                specInfo = ArrayList(size)
                for (i in 0 until size) {
                    specInfo.add(SpecInfo.CREATOR.createFromParcel(`in`))
                }
            }
            val spuId = `in`.readInt()
            val updateTime = `in`.readString()
            val sevenDaysReturn = `in`.readInt() != 0

            return RightsItem(
                actualPrice,
                createTime!!,
                disconutInfo,
                goodsName!!,
                goodsPayAmount,
                goodsPictureUrl!!,
                goodsViceType,
                itemDiscountAmount,
                itemRefundAmount,
                itemStatus,
                itemTotalAmount,
                orderNo!!,
                parentOrderNo!!,
                previewRefundAmount,
                rightsId,
                rightsNo!!,
                rightsParentNo!!,
                rightsQuantity,
                saasId,
                skuId,
                specInfo,
                spuId,
                updateTime!!,
                sevenDaysReturn
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for callers that build
         * RightsItem arrays from a Parcel.
         */
        override fun newArray(size: Int): Array<RightsItem?> {
            return arrayOfNulls(size)
        }
    }
}
