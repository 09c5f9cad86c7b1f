/*
 * A leaf help entry whose name and url are written and read as two strings.
 */
package cn.velveren.app.help.model

import android.os.Parcel
import android.os.Parcelable

data class HelpThirdLevelItem(val name: String, val url: String) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(url)
    }

    companion object CREATOR : Parcelable.Creator<HelpThirdLevelItem> {
        /**
         * Reads name then url, matching writeToParcel's order; both !! rely on the writer having
         * stored non-null values.
         */
        override fun createFromParcel(source: Parcel) =
            HelpThirdLevelItem(source.readString()!!, source.readString()!!)

        override fun newArray(size: Int) = arrayOfNulls<HelpThirdLevelItem>(size)
    }
}
