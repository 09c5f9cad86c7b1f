/*
 * A title and value pair passed between Android components as a Parcelable, rebuilt through the
 * static CREATOR field the platform looks up.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class SpecInfo(var specTitle:String,var specValue:String):Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // createFromParcel reads the strings in this same order, title then value, so the two
        // writes must stay in step with it.
        out.writeString(specTitle)
        out.writeString(specValue)
    }

    companion object  {
        @JvmField
        val CREATOR: Parcelable.Creator<SpecInfo> = SpecInfoCreator()
    }

    class SpecInfoCreator : Parcelable.Creator<SpecInfo> {
        override fun createFromParcel(parcel: Parcel): SpecInfo {
            var title = parcel.readString()
            var value = parcel.readString()
            // Both fields are non-null, so a null read from the parcel becomes an empty string.
            return SpecInfo(title ?: "",value ?: "")
        }

        override fun newArray(size: Int): Array<SpecInfo?> = arrayOfNulls(size)
    }

}
