/*
 * Parcelable holder of shop and push identifiers, carried as four nullable strings.
 */
package cn.velveren.app.dataReport

import android.os.Parcel
import android.os.Parcelable

class ChanEntity(
    val chan_shop_id: String? = "",
    val chan_shop_name: String? = "",
    var push_id: String?,
    var pm_id: String?
): Parcelable  {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order must match the argument order in createFromParcel, or values end up in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(chan_shop_id)
        parcel.writeString(chan_shop_name)
        parcel.writeString(push_id)
        parcel.writeString(pm_id)
    }

    companion object {
        @JvmField
        val CREATOR = object :  Parcelable.Creator<ChanEntity> {
            override fun createFromParcel(source: Parcel): ChanEntity {
                // Reads the strings back in write order. All four arguments are passed, so the
                // defaults of the first two fields never apply here.
                return ChanEntity(source.readString(), source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<ChanEntity?> {
                return arrayOfNulls(size)
            }
        }
    }
}
