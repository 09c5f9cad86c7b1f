/*
 * Rebuilds AddressVO from a Parcel by reading five strings in writeToParcel's order.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

class AddressVOCreator : Parcelable.Creator<AddressVO> {
    /**
     * The four !! reads throw NullPointerException on a null; only detailAddress may be null.
     */
    override fun createFromParcel(source: Parcel): AddressVO = source.run {
        AddressVO(
                readString()!!,
                readString()!!,
                readString()!!,
                readString()!!,
                readString())
    }

    override fun newArray(size: Int): Array<AddressVO?> = arrayOfNulls(size)
}
