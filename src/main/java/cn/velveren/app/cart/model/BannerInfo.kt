/*
 * Carries one optional delivery delay tip and passes it between Android components as a Parcel,
 * writing and reading exactly one string.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class BannerInfo(
    val deliveryDelayTips: String? = ""
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(deliveryDelayTips)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BannerInfo> {
        override fun createFromParcel(parcel: Parcel): BannerInfo {
            // A null from readString is kept as null rather than replaced by the empty default.
            return BannerInfo(parcel.readString())
        }

        override fun newArray(size: Int): Array<BannerInfo?> {
            return arrayOfNulls(size)
        }
    }

}
