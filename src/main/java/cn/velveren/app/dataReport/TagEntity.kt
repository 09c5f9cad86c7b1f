/*
 * Carries a tag's id and name through a Parcel; writeToParcel writes the id then the name, and
 * CREATOR reads them back in that order.
 */
package cn.velveren.app.dataReport

import android.os.Parcel
import android.os.Parcelable

/**
 * Package : cn.velveren.app.dataReport
 * Class : TagEntity
 *
 */
class TagEntity (
    val tag_id : String,
    val tag_name : String
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(tag_id)
        dest.writeString(tag_name)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagEntity> = object : Parcelable.Creator<TagEntity> {
            override fun createFromParcel(source: Parcel): TagEntity {
                // Kotlin evaluates arguments left to right, so the first string read becomes
                // tag_id; a null in either slot throws through !!.
                return TagEntity(source.readString()!!, source.readString()!!)
            }

            override fun newArray(size: Int): Array<TagEntity?> {
                return arrayOfNulls(size)
            }
        }
    }

}
