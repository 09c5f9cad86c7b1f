/*
 * Carries a phone's system, model and version strings across Android Parcel boundaries through a
 * hand-written Parcelable. writeToParcel writes the three fields in a fixed order, and CREATOR
 * reads them back in that same order, so the two must always change together.
 */
package cn.velveren.app.dataReport

import android.os.Parcel
import android.os.Parcelable

/**
 * Package : cn.velveren.app.dataReport
 * Class : PhoneSystemInfo
 *
 */
class PhoneSystemInfo (
    val system : String,
    val model : String,
    val version : String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(system)
        dest.writeString(model)
        dest.writeString(version)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PhoneSystemInfo> = object : Parcelable.Creator<PhoneSystemInfo> {
            override fun createFromParcel(parcel: Parcel): PhoneSystemInfo {
                // Each readString result is forced non-null with !!, so a parcel holding a null at
                // any of the three positions throws instead of building an object.
                return PhoneSystemInfo(
                    system = parcel.readString()!!,
                    model = parcel.readString()!!,
                    version = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PhoneSystemInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
