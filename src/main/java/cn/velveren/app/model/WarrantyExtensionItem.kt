/*
 * Describes one warranty extension option and makes it Parcelable. Nullable numbers are written as
 * a flag then the value, warrantyExtensionYears is written bare, and strings are written directly.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class WarrantyExtensionItem(
    val warrantyExtensionName: String? ,
    val warrantyExtensionNum: Int? ,
    val warrantyExtensionYears: Int,
    val title: String?,
    val price: Long?,
    val spuId: Long?
): Parcelable {
    class WarrantyExtensionItemCreator : Parcelable.Creator<WarrantyExtensionItem> {
        override fun createFromParcel(parcel: Parcel) : WarrantyExtensionItem{
            // Reads in the write order: name, flagged num, years, title, flagged price, flagged
            // spuId. A change on either side must be mirrored on the other, or every later field
            // is read from the wrong position.
            return WarrantyExtensionItem(
                parcel.readString(),
                if (parcel.readInt()===0) null else parcel.readInt(),
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt()===0) null else parcel.readLong(),
                if (parcel.readInt()===0) null else parcel.readLong()
            )
        }
        override fun newArray(size: Int) : Array<WarrantyExtensionItem?> {
            return newWarrantyExtensionItemArray(size);
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WarrantyExtensionItem> = WarrantyExtensionItemCreator();
        fun newWarrantyExtensionItemArray(size: Int) : Array<WarrantyExtensionItem?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: num null, years 2 and price 999 writes the name, 0, 2, the title, 1, 999L, then
     * spuId's flag.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(warrantyExtensionName)
        warrantyExtensionNum?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?:  out.writeInt(0)
        // Written without a flag because the field is non-null.
        out.writeInt(warrantyExtensionYears)
        out.writeString(title)
        price?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
        spuId?.let {
            out.writeInt(1)
            out.writeLong(it)
        } ?: out.writeInt(0)
    }
}
