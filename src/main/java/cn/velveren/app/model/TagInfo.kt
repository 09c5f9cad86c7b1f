/*
 * Holds an optional id, title and placement value and writes them to a Parcel and back.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class TagInfo(
    var id : Long?,
    var title : String?,
    val tagPlace: Int?
): Parcelable{
    class TagInfoCreator : Parcelable.Creator<TagInfo> {
        override fun createFromParcel(parcel: Parcel) : TagInfo{
            // Reads in the same order as writeToParcel: a flag then a long for id, the title
            // string directly, then a flag then an int for tagPlace. The title needs no flag
            // because Parcel strings can carry null themselves.
            return TagInfo(
                if (parcel.readInt()===0) null else parcel.readLong(),
                parcel.readString(),
                if (parcel.readInt()===0) null else parcel.readInt()

            )
        }
        override fun newArray(size: Int) : Array<TagInfo?> {
            return newTagInfoArray(size);
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TagInfo> = TagInfoCreator();
        fun newTagInfoArray(size: Int) : Array<TagInfo?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Example: id 7, title null and tagPlace absent writes 1, 7L, a null string, 0.
        id?.let {
            out.writeInt(1)
            out.writeLong(id!!)
        } ?: out.writeInt(0)
        out.writeString(title)
        tagPlace?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }
}
