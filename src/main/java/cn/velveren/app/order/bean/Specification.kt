/*
 * Holds a nullable title and value pair and parcels it as two strings, written and read back in
 * the same fixed order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class Specification (var specTitle:String?,
                          var specValue:String?): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(specTitle)
            writeString(specValue)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR: SpecificationCreator()

    internal open class SpecificationCreator: Parcelable.Creator<Specification> {
        override fun createFromParcel(source: Parcel): Specification {
            // Kotlin evaluates the arguments left to right, so the first readString fills
            // specTitle. Either field may come back null.
            return Specification(source.readString(),source.readString())
        }

        override fun newArray(size: Int): Array<Specification?> = arrayOfNulls(size)

    }
}
