/*
 * Holds purchase order fields with mutable defaults, but parceling carries none of them:
 * writeToParcel writes only the int 1, and MembersBuyModelCreator reads that int and returns a
 * fresh default instance.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MembersBuyModel() : Parcelable {
    var interactId: Long = 0L
    var orderNo: String = ""
    var channel: String = ""
    /**
     * amount is a String defaulting to "0", while the discount and original amounts are Ints.
     */
    var amount: String = "0"
    var discountAmount: Int = 0
    var originalAmount: Int = 0
    /**
     * Starts as a new MembersPayInfo rather than null, though the type allows null.
     */
    var payInfo: MembersPayInfo? = MembersPayInfo()
    var description: String = ""
    var failCode: String = ""
    var failMsg: String = ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembersBuyModel> = MembersBuyModelCreator()
    }
}
