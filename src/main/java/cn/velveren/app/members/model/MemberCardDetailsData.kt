/*
 * Holds two optional member cards and writes them to a parcel in a fixed order, each after a 1
 * when present or a 0 when null, which MemberCardDetailsCreator reads back.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

data class MemberCardDetailsData(
    val first: MembersCardData?,
    val second: MembersCardData?
) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<MemberCardDetailsData> = MemberCardDetailsCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The let block yields Unit, which is non-null, so the elvis branch writes 0 only when the
        // card itself is null.
        first?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
        second?.let {
            out.writeInt(1)
            it.writeToParcel(out, flags)
        } ?: out.writeInt(0)
    }
}
