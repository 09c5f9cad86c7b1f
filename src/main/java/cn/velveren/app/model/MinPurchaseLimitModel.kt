/*
 * Describes a minimum-purchase limit with an optional number, type, popup text and remaining
 * count, parcelled in constructor order with a presence flag before each nullable Int.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class MinPurchaseLimitModel(
    val limitNum: Int?,
    val limitType: Int?,
    val popupText: String?,
    val residuePurchaseNum: Int?,
    val text: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            // each nullable Int is preceded by a presence flag
            if (limitNum == null) writeInt(0) else {
                writeInt(1)
                writeInt(limitNum)
            }
            if (limitType == null) writeInt(0) else {
                writeInt(1)
                writeInt(limitType)
            }
            // popupText is written as is, since writeString accepts null and readString returns
            // it.
            writeString(popupText)
            if (residuePurchaseNum == null) writeInt(0) else {
                writeInt(1)
                writeInt(residuePurchaseNum)
            }
            // text is non-null with an empty default, so createFromParcel asserts it with !!, and
            // a null here would throw on reading.
            writeString(text)
        }
    }

    companion object CREATOR : Parcelable.Creator<MinPurchaseLimitModel> {
        override fun createFromParcel(parcel: Parcel): MinPurchaseLimitModel {
            with(parcel) {
                return MinPurchaseLimitModel(
                    if (readInt() == 0) null else readInt(),
                    if (readInt() == 0) null else readInt(), readString(),
                    if (readInt() == 0) null else readInt(),
                    readString()!!
                )
            }
        }

        override fun newArray(size: Int): Array<MinPurchaseLimitModel?> = arrayOfNulls(size)

    }

}
