/*
 * Rebuilds a MemberCardDetailsData from a parcel by reading, for each of its two cards, an int
 * flag where 0 means null and any other value means a card follows.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MemberCardDetailsCreator : Parcelable.Creator<MemberCardDetailsData> {
    override fun createFromParcel(parcel: Parcel): MemberCardDetailsData = MemberCardDetailsData(
        if (parcel.readInt() == 0) null else MembersCardData.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() == 0) null else MembersCardData.CREATOR.createFromParcel(parcel)
    )

    override fun newArray(size: Int): Array<MemberCardDetailsData?> = arrayOfNulls(size)
}
