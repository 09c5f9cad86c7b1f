/*
 * Holds one rights record for an order as a data class and lets Android pass it between components
 * by writing it to and reading it back from a Parcel. writeToParcel writes each property in a
 * fixed order, and RightsParcelCreator reads them back in exactly that order, so the two sequences
 * form the wire format. Nested RightsProgressVO values are written with their own writeToParcel
 * and rebuilt through RightsProgressVO.CREATOR. A field added, removed or reordered on one side
 * must be changed on the other in the same position.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The last four properties are nullable and have defaults, so callers can omit them, and a null
 * value survives a parcel round trip.
 */
data class Rights(
    var bizRightsStatus: Int,
    var bizRightsStatusDesc: String,
    var bizRightsStatusName: String,
    var checkTime: String,
    var createTime: Long,
    var goodsPack: Int,
    var orderNo: String,
    var refundAmount: Long,
    var totalAmount: Long,
    var refundRequestAmount: Long,
    var rightsCancelReasonDesc: String,
    var rightsCancelReasonType: Int,
    var rightsExtendType: Int,
    var returnShippingFee: Long,
    var rightsImageUrls: List<String>,
    var rightsMethod: Int,
    var rightsNo: String,
    var rightsParentNo: String,
    var rightsReasonDesc: String,
    var rightsReasonTypeDesc: String,
    var rightsReasonType: Int,
    var rightsStatus: Int,
    var rightsStatusName: String,
    var rightsSubType: Int,
    var refundStatusName: String,
    var rightsType: Int,
    var saasId: Long,
    var packFee: Long,
    var shippingFee: Long,
    var shippingFeeBear: Int,
    var storeId: Int,
    var storeName: String,
    var uid: String,
    var updateTime: String,
    var userName: String,
    var userPhone: String,
    var userRightsStatus: Int,
    var userRightsStatusDesc: String,
    var userRightsStatusName: String,
    var rightsProgressVO: List<RightsProgressVO>,
    var lastRightsProgressVO: RightsProgressVO,
    var orderSubType: Int,
    var backStoreId: String? = "",
    var backStoreName: String? = "",
    var backStoreAddress: String? = "",
    var backTime: Long? = 0
) : Parcelable {

    /**
     * Returning 0 declares that the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here must match, type and position, the argument read at the same index in
     * createFromParcel, or every later field is read from the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(bizRightsStatus)
        dest.writeString(bizRightsStatusDesc)
        dest.writeString(bizRightsStatusName)
        dest.writeString(checkTime)
        dest.writeLong(createTime)
        dest.writeInt(goodsPack)
        dest.writeString(orderNo)
        dest.writeLong(refundAmount)
        dest.writeLong(totalAmount)
        dest.writeLong(refundRequestAmount)
        dest.writeString(rightsCancelReasonDesc)
        dest.writeInt(rightsCancelReasonType)
        dest.writeInt(rightsExtendType)
        dest.writeLong(returnShippingFee)
        dest.writeStringList(rightsImageUrls)
        dest.writeInt(rightsMethod)
        dest.writeString(rightsNo)
        dest.writeString(rightsParentNo)
        dest.writeString(rightsReasonDesc)
        dest.writeString(rightsReasonTypeDesc)
        dest.writeInt(rightsReasonType)
        dest.writeInt(rightsStatus)
        dest.writeString(rightsStatusName)
        dest.writeInt(rightsSubType)
        dest.writeString(refundStatusName)
        dest.writeInt(rightsType)
        dest.writeLong(saasId)
        dest.writeLong(packFee)
        dest.writeLong(shippingFee)
        dest.writeInt(shippingFeeBear)
        dest.writeInt(storeId)
        dest.writeString(storeName)
        dest.writeString(uid)
        dest.writeString(updateTime)
        dest.writeString(userName)
        dest.writeString(userPhone)
        dest.writeInt(userRightsStatus)
        dest.writeString(userRightsStatusDesc)
        dest.writeString(userRightsStatusName)
        // The list size goes first so the reader knows how many entries to rebuild; an empty list
        // writes just 0.
        dest.writeInt(rightsProgressVO.size)
        rightsProgressVO.forEach {
            it.writeToParcel(dest, flags)
        }
        // Written with no count or presence flag because the property is non-null, so the reader
        // always expects exactly one entry here.
        lastRightsProgressVO.writeToParcel(dest, flags)
        dest.writeInt(orderSubType)
        dest.writeString(backStoreId)
        dest.writeString(backStoreName)
        dest.writeString(backStoreAddress)
        // writeLong cannot carry null, so an int flag comes first: null writes only 0, while a
        // value such as 5000 writes 1 and then 5000.
        if (backTime == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(backTime!!)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Rights> = RightsParcelCreator()
    }

}
/**
 * Rebuilds a Rights by passing each read value positionally to the primary constructor.
 */
private class RightsParcelCreator : Parcelable.Creator<Rights> {

    /**
     * The !! reads assume the writer stored non-null strings and lists, which holds because those
     * properties have non-null types.
     */
    override fun createFromParcel(`in`: Parcel): Rights {
        return Rights(
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readLong(),
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readLong(),
            `in`.readLong(),
            `in`.readLong(),
            `in`.readString()!!,
            `in`.readInt(),
            `in`.readInt(),
            `in`.readLong(),
            `in`.createStringArrayList()!!,
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readInt(),
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readInt(),
            `in`.readLong(),
            `in`.readLong(),
            `in`.readLong(),
            `in`.readInt(),
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readString()!!,
            `in`.readInt(),
            `in`.readString()!!,
            `in`.readString()!!,
            ArrayList<RightsProgressVO>().apply {
                // Reads the count written before the list, then that many entries; a count of 0
                // yields an empty list.
                repeat(`in`.readInt()) {
                    add(RightsProgressVO.CREATOR.createFromParcel(`in`))
                }
            },
            RightsProgressVO.CREATOR.createFromParcel(`in`),
            `in`.readInt(),
            `in`.readString(),
            `in`.readString(),
            `in`.readString(),
            if (`in`.readInt() == 0) {
                null
            } else {
                `in`.readLong()
            }
        )
    }

    /**
     * Used when a Parcel reads an array of Rights; the slots start as null and are filled
     * afterwards.
     */
    override fun newArray(size: Int): Array<Rights?> {
        return arrayOfNulls(size)
    }
}
