/*
 * Holds one extended-warranty option and moves it through an Android Parcel. The option has ids, a
 * title, a price, apply-price bounds, a name, years and a selection flag. writeToParcel and
 * CREATOR must agree on field order: strings are written directly, and every nullable number or
 * Boolean is preceded by a presence int. The defaults of empty string, -1 and false apply only
 * when the object is constructed in code; a parcel round trip restores nulls and values as
 * written.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class ExtendedWarrantyItem(var externalSpuId: String? = "",
                                var price: Long?  = -1L,
                                var spuId: Long?  = -1L,
                                var title: String? = "",
                                var warrantyExtensionMaxApplyPrice: Long?  = -1L,
                                var warrantyExtensionMinApplyPrice: Long?  = -1L,
                                var warrantyExtensionName: String? = "",
                                var warrantyExtensionYears: Int? = -1,
                                var isSelected: Boolean? = false) : Parcelable {

    override fun writeToParcel(out: Parcel, arg1: Int) = with(out) {
        writeString(externalSpuId)
        // For a nullable Long, 0 marks null and nothing follows it. 1 is followed by the long, so
        // a price of 4999 writes 1 then 4999.
        if (price == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(price!!)
        }
        if (spuId == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(spuId!!)
        }
        writeString(title)
        if (warrantyExtensionMaxApplyPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(warrantyExtensionMaxApplyPrice!!)
        }
        if (warrantyExtensionMinApplyPrice == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeLong(warrantyExtensionMinApplyPrice!!)
        }
        writeString(warrantyExtensionName)
        if (warrantyExtensionYears == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(warrantyExtensionYears!!)
        }
        // When isSelected is present it takes two ints: true gives 1,1 and false gives 1,0. Null
        // gives just 0.
        if (isSelected == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(if (isSelected!!) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExtendedWarrantyItem> = object : Parcelable.Creator<ExtendedWarrantyItem> {
            override fun createFromParcel(`in`: Parcel) = with(`in`) {
                // Arguments are evaluated left to right, so each readInt presence check is
                // followed at once by its value read, matching the write sequence.
                ExtendedWarrantyItem(
                    readString(), (if( readInt() == 0 ) null else readLong()), (if( readInt() == 0 ) null else readLong()),
                    readString(), (if( readInt() == 0 ) null else readLong()), (if( readInt() == 0 ) null else readLong()),
                    readString(), (if( readInt() == 0 ) null else readInt()),
                    (if( readInt() == 0 ) null else readInt() != 0)
                )
            }

            override fun newArray(size: Int): Array<ExtendedWarrantyItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
