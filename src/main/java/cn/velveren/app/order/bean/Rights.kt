/*
 * Rights holds one rights record, with its status codes and names, amounts, fees, store and user
 * details, image URLs and progress entries, and flattens it into an Android Parcel and rebuilds it
 * from one. writeToParcel and CREATOR.createFromParcel form a pair: the reader takes values back
 * purely by position, so both must list the same fields, in the same order and with the same read
 * and write types. Adding, removing or reordering a property means changing both methods together,
 * or every later value is read from the wrong place.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * All properties are mutable and non-null, so the writer never has to handle a null string, list
 * or progress entry.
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
    var rightsImageUrls: MutableList<String>,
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
    var orderSubType: Int
) : Parcelable {
    /**
     * Acting as the companion CREATOR lets Android rebuild a Rights from a Parcel, such as when it
     * is passed between components.
     */
    companion object CREATOR : Parcelable.Creator<Rights> {
        /**
         * Each read matches the write at the same position in writeToParcel. Every string read
         * uses !!, so a null string in the parcel fails with a NullPointerException instead of
         * producing a Rights.
         */
        override fun createFromParcel(parcel: Parcel): Rights {
            return Rights(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.createStringArrayList()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt().let { count ->
                    ArrayList<RightsProgressVO>(count).apply {
                        // The list arrives as a count followed by that many entries. For 3 entries
                        // the reader gets 3, sizes the ArrayList to 3 and reads exactly 3 entries,
                        // leaving the parcel at lastRightsProgressVO.
                        repeat(count) {
                            add(RightsProgressVO.createFromParcel(parcel))
                        }
                    }
                },
                RightsProgressVO.createFromParcel(parcel),
                parcel.readInt()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for Android to fill.
         */
        override fun newArray(size: Int): Array<Rights?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The flags argument is not read; nested progress entries are always written with flags 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(bizRightsStatus)
        parcel.writeString(bizRightsStatusDesc)
        parcel.writeString(bizRightsStatusName)
        parcel.writeString(checkTime)
        parcel.writeLong(createTime)
        parcel.writeInt(goodsPack)
        parcel.writeString(orderNo)
        parcel.writeLong(refundAmount)
        parcel.writeLong(totalAmount)
        parcel.writeLong(refundRequestAmount)
        parcel.writeString(rightsCancelReasonDesc)
        parcel.writeInt(rightsCancelReasonType)
        parcel.writeInt(rightsExtendType)
        parcel.writeLong(returnShippingFee)
        // The matching createStringArrayList call reads this list back as an ArrayList, which fits
        // the MutableList property.
        parcel.writeStringList(rightsImageUrls)
        parcel.writeInt(rightsMethod)
        parcel.writeString(rightsNo)
        parcel.writeString(rightsParentNo)
        parcel.writeString(rightsReasonDesc)
        parcel.writeString(rightsReasonTypeDesc)
        parcel.writeInt(rightsReasonType)
        parcel.writeInt(rightsStatus)
        parcel.writeString(rightsStatusName)
        parcel.writeInt(rightsSubType)
        parcel.writeString(refundStatusName)
        parcel.writeInt(rightsType)
        parcel.writeLong(saasId)
        parcel.writeLong(packFee)
        parcel.writeLong(shippingFee)
        parcel.writeInt(shippingFeeBear)
        parcel.writeInt(storeId)
        parcel.writeString(storeName)
        parcel.writeString(uid)
        parcel.writeString(updateTime)
        parcel.writeString(userName)
        parcel.writeString(userPhone)
        parcel.writeInt(userRightsStatus)
        parcel.writeString(userRightsStatusDesc)
        parcel.writeString(userRightsStatusName)
        // The size is written before the entries so the reader knows how many to read. An empty
        // list writes only 0.
        parcel.writeInt(rightsProgressVO.size)
        rightsProgressVO.forEach {
            it.writeToParcel(parcel, 0)
        }
        // The last progress entry is written separately after the list, even if it is equal to one
        // of the list's entries, so the reader always finds it in this position.
        lastRightsProgressVO.writeToParcel(parcel, 0)
        parcel.writeInt(orderSubType)
    }
}
