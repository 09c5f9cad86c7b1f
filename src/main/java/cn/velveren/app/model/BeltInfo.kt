/*
 * Carries an id and an image string across an Android Parcel, written and read as two plain
 * strings in the same order. writeString and readString handle null themselves, so no extra
 * presence flag is written.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class BeltInfo(
    val id: String?,
    val image: String?
) : Parcelable {
    private class BeltInfoCreator : Parcelable.Creator<BeltInfo> {
        override fun createFromParcel(parcel: Parcel): BeltInfo {
            val id = parcel.readString()
            val image = parcel.readString()
            return BeltInfo(id = id, image = image)
        }

        override fun newArray(size: Int): Array<BeltInfo?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BeltInfo> = BeltInfoCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(image)
    }
}
