/*
 * A nullable title and value pair passed as a Parcelable and rebuilt through the static CREATOR
 * field.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class Specification(var specTitle:String?,var specValue:String?):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the strings in this same order, so swapping these writes would
        // swap title and value on the other side.
        out.writeString(specTitle)
        out.writeString(specValue)
    }

    companion object  {
        @JvmField
        val CREATOR: Parcelable.Creator<Specification> = SpecificationCreator()
    }

    class SpecificationCreator : Parcelable.Creator<Specification> {
        override fun createFromParcel(parcel: Parcel): Specification {
            var title = parcel.readString()
            var value = parcel.readString()
            // Nulls are kept as read, unlike SpecInfo, which turns them into empty strings.
            return Specification(title,value)
        }

        override fun newArray(size: Int): Array<Specification?> = arrayOfNulls(size)
    }

}
