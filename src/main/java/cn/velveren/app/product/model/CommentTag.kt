/*
 * Holds one comment tag with a count, id, name and optional selected flag, and flattens it to and
 * from a Parcel. writeToParcel writes the three strings and then the flag as a presence int
 * followed by a value int. The Parcel constructor reads them back in that same order, so the two
 * must change together.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class CommentTag(var count: String,
                      var tagId: String,
                      var tagName: String,
                      var isSelected: Boolean? = false) :
    Parcelable {
    constructor(source: Parcel) : this(
        source.readString()!!,
        source.readString()!!,
        source.readString()!!,
        // a leading 0 marks a null flag, otherwise the value follows
        if (source.readInt() == 0) null else source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(count)
        writeString(tagId)
        writeString(tagName)
        // Copied to a local so the null check can smart-cast a mutable property.
        val selected = isSelected
        if (selected == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt((if (selected) 1 else 0))
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CommentTag> = CommentTagCreator()
    }

    private class CommentTagCreator : android.os.Parcelable.Creator<CommentTag> {
        override fun createFromParcel(source: Parcel): CommentTag {
            return CommentTag(source)
        }

        override fun newArray(size: Int): Array<CommentTag?> {
            return arrayOfNulls(size)
        }
    }
}
