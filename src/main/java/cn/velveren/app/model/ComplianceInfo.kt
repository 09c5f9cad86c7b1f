/*
 * Pairs a numeric id with an optional text value and writes both into an Android Parcel, the id
 * first and the value second.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class ComplianceInfo (
    var id: Long,
    var value: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(value)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ComplianceInfo> = object : Parcelable.Creator<ComplianceInfo> {
            // The reads run in write order, long then string; a null value is passed through
            // unchanged.
            override fun createFromParcel(parcel: Parcel) =
                ComplianceInfo(parcel.readLong(), parcel.readString())

            override fun newArray(size: Int): Array<ComplianceInfo?> = arrayOfNulls(size)
        }
    }
}
