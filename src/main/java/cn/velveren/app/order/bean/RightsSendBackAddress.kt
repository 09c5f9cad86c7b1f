/*
 * Carries the store that returned goods are sent to, with its contact and address and an optional
 * logistics number. These are flattened into a Parcel as five strings in a fixed order, and the
 * nested creator reads them back in the same order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 退货地址
 */
data class RightsSendBackAddress(
    var storeId: String,
    var storeName: String,
    var contact: String,
    var address: String,
    var logisticsNumber: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storeId)
        parcel.writeString(storeName)
        parcel.writeString(contact)
        parcel.writeString(address)
        parcel.writeString(logisticsNumber)
    }

    companion object {
        @JvmField
        val CREATOR = RightsSendBackAddressCreator()
    }

    class RightsSendBackAddressCreator : Parcelable.Creator<RightsSendBackAddress> {
        override fun createFromParcel(parcel: Parcel): RightsSendBackAddress {
            // The first four reads use !!, and only the last, the logistics number, may come back
            // null, which matches its nullable property.
            return RightsSendBackAddress(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<RightsSendBackAddress?> {
            return arrayOfNulls(size)
        }
    }
}
