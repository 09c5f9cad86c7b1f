/*
 * Carries a picked portrait's file path, content or file Uri and a crop flag between components by
 * implementing Parcelable by hand. It writes and reads the three fields in a fixed order.
 */
package cn.velveren.app.widget.portrait

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

class PortraitBean(
    var path: String? = "",
    var uri: Uri? = null,
    var isCut: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here (path, uri, isCut) must match the read order in createFromParcel, or
     * values land in the wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
        parcel.writeParcelable(uri, flags)
        // The boolean is stored as an int, 1 for true and 0 for false, and read back as any
        // nonzero value meaning true.
        parcel.writeInt((if (isCut) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PortraitBean> = object : Parcelable.Creator<PortraitBean> {
            override fun createFromParcel(`in`: Parcel): PortraitBean {
                return PortraitBean(
                    `in`.readString(),
                    `in`.readParcelable(PortraitBean::class.java.classLoader),
                    `in`.readInt() != 0
                )
            }

            override fun newArray(size: Int): Array<PortraitBean?> {
                return arrayOfNulls(size)
            }
        }
    }
}
