/*
 * Reads the one int that MembersCardData writes, keeping the parcel in step, and returns a default
 * MembersCardData; newArray gives null-filled arrays.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MembersCardDataCreator : Parcelable.Creator<MembersCardData> {
    override fun createFromParcel(parcel: Parcel): MembersCardData {
        parcel.readInt()
        return MembersCardData()
    }

    override fun newArray(size: Int): Array<MembersCardData?> {
        return arrayOfNulls(size)
    }
}
