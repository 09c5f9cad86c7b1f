/*
 * Invoice details travel between Android components as a Parcelable. writeToParcel and
 * ParcelCreator must handle the fields in one shared order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class InvoiceVO(
    var buyerName: String?,
    var buyerPhone: String?,
    var buyerTaxNo: String?,
    var contentType: Int,
    var email: String?,
    var invoiceType: Int,
    var titleType: Int
) : Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes three strings, contentType, email, invoiceType, then titleType, and createFromParcel
     * must read them in this same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(buyerName)
        parcel.writeString(buyerPhone)
        parcel.writeString(buyerTaxNo)
        parcel.writeInt(contentType)
        parcel.writeString(email)
        parcel.writeInt(invoiceType)
        parcel.writeInt(titleType)
    }

    class ParcelCreator : Parcelable.Creator<InvoiceVO> {
        override fun createFromParcel(parcel: Parcel): InvoiceVO {

            // Each read is matched by position to the write order, so reordering either side would
            // shift values into the wrong fields.
            return InvoiceVO(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt()
            )

        }
        override fun newArray(size: Int): Array<InvoiceVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<InvoiceVO> = ParcelCreator()
    }
}
