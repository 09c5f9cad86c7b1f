/*
 * Builds MembersBuyModel instances for parcel reads and arrays; every result has default fields.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MembersBuyModelCreator : Parcelable.Creator<MembersBuyModel> {
        override fun createFromParcel(parcel: Parcel): MembersBuyModel {
            // Consumes the int that writeToParcel writes, keeping the parcel position aligned.
            parcel.readInt()
            return MembersBuyModel()
        }

        override fun newArray(size: Int): Array<MembersBuyModel?> {
            return arrayOfNulls(size)
        }

    }
