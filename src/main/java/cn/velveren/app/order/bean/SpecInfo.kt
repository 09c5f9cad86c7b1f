/*
 * Holds a title and value pair as non-null strings and parcels them by hand: writeToParcel writes
 * both strings in a fixed order, and the nested creator reads them back in that same order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class SpecInfo(
  var specTitle: String,
  var specValue: String
):Parcelable {
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    with(parcel) {
      writeString(specTitle)
      writeString(specValue)
    }
  }

  override fun describeContents(): Int = 0

  companion object CREATOR:SpecInfoCreator()

  internal open class SpecInfoCreator:Parcelable.Creator<SpecInfo> {
    override fun createFromParcel(source: Parcel): SpecInfo {
      with(source) {
        // The !! makes reading throw if either string comes back null, rather than building an
        // instance.
        return SpecInfo(readString()!!, readString()!!)
      }
    }

    override fun newArray(size: Int): Array<SpecInfo?> = arrayOfNulls(size)

  }
}
