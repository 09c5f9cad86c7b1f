/*
 * Carries three optional payee strings and makes them Parcelable; writeToParcel and CREATOR must
 * handle the same fields in the same order.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class PayeeInfoVo (
    var account: String? = "",
    var accountName: String? = "",
    var bankName: String? = ""
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Read back by position in createFromParcel; a null value comes back as null, not the ""
        // default.
        parcel.writeString(account)
        parcel.writeString(accountName)
        parcel.writeString(bankName)
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<PayeeInfoVo> {
            override fun createFromParcel(parcel: Parcel): PayeeInfoVo =
                    with(parcel) {
                        PayeeInfoVo(
                            readString(),
                            readString(),
                            readString())
                    }

            override fun newArray(size: Int): Array<PayeeInfoVo?> = arrayOfNulls(size)
        }
    }
}
