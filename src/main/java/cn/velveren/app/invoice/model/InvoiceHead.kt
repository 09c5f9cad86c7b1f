/*
 * Carries an invoice title and an optional buyer tax number between components as a Parcelable.
 * writeToParcel and createFromParcel must use the same field order, with the title first.
 */
package cn.velveren.app.invoice.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 发票抬头
 */
data class InvoiceHead(val title: String, val buyerTaxNo: String? = "") : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(title)
        out.writeString(buyerTaxNo)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<InvoiceHead> {

            override fun createFromParcel(parcel: Parcel): InvoiceHead {
                // The title is asserted non-null. buyerTaxNo may come back null even though its
                // default is an empty string.
                return InvoiceHead(parcel.readString()!!, parcel.readString())
            }

            override fun newArray(p0: Int): Array<InvoiceHead?> {
                return arrayOfNulls(p0)
            }

        }
    }
}
