/*
 * Holds one specification key/value pair with an optional selection flag. It treats pairs that
 * differ only in letter case as equal, and writes itself to and reads itself from an Android
 * Parcel in a fixed field order.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class SpecInfoItem(
    var specKey: String?,
    var specValue: String?,
    var isSelected: Boolean? = false
) : Parcelable {
    /**
     * Folds each character into a 31-based hash after mapping it to upper and then lower case, so
     * "Red" and "RED" hash alike; null hashes to 0.
     */
    private fun caseInsensitiveHash(s: String?): Int {
        if (s == null) return 0
        var h = 0
        for (c in s) h = 31 * h + Character.toLowerCase(Character.toUpperCase(c.toInt()))
        return h
    }

    /**
     * Returns 31 when specKey is null, whatever the value holds; isSelected never affects the
     * hash, in line with equals ignoring it.
     */
    override fun hashCode(): Int {
        return 31 +
                if (specKey != null) caseInsensitiveHash(specKey) + caseInsensitiveHash(specValue)
                else 0
    }

    // Key and value are compared ignoring case
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        return if (other is SpecInfoItem) {
            if (this === other) {
                true
            } else {
                other.specKey.equals(this.specKey, true) && other.specValue.equals(this.specValue, true)
            }
        } else {
            false
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.specKey)
        out.writeString(this.specValue)
        // The inner writeInt(1) runs while the argument is evaluated, so a non-null flag is
        // written as marker 1 and then 1 or 0, while null is written as a single 0.
        out.writeInt(if (this.isSelected == null) {
            0
        } else {
            out.writeInt(1)
            if (this.isSelected!!) {
                1
            } else {
                0
            }
        })
    }

    companion object CREATOR : Parcelable.Creator<SpecInfoItem> {
        override fun createFromParcel(parcel: Parcel): SpecInfoItem {
            return SpecInfoItem(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0)
                        parcel.readInt() != 0
                    else null
                      )
        }

        override fun newArray(size: Int): Array<SpecInfoItem?> {
            return arrayOfNulls(size)
        }
    }
}
