/*
 * Holds one delivery address and lets Android pass it between components as a Parcelable.
 * writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached through
 * CREATOR, reads them back in that same order. Any field added or moved must change in both places
 * together.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class DeliveryAddressItem(
        val detailAddress: String,
        val addressId: Long?,
        val addressTag: String,
        val countryName: String,
        val provinceName: String,
        val cityName: String,
        val districtName: String,
        val isDefault: String,
        val name: String,
        val mobile: String,
        val receiverAddress: String
): Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, since a Parcel carries no
     * field names.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(detailAddress)
        // A nullable id is sent as an int flag followed by the long only when the id is present.
        // For example, id 42 writes 1 then 42, while null writes just 0, which the constructor's
        // check reads back as null.
        out.writeInt(if (addressId == null) 0 else 1)
        addressId?.let { id ->
            out.writeLong(id)
        }
        out.writeString(addressTag)
        out.writeString(countryName)
        out.writeString(provinceName)
        out.writeString(cityName)
        out.writeString(districtName)
        out.writeString(isDefault)
        out.writeString(name)
        out.writeString(mobile)
        out.writeString(receiverAddress)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DeliveryAddressItem> {
            override fun createFromParcel(parcel: Parcel): DeliveryAddressItem {
                return DeliveryAddressItem(parcel)
            }

            override fun newArray(size: Int): Array<DeliveryAddressItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
