/*
 * Parcelable pair of a video URL and a first picture, both nullable, written and read back as two
 * strings in the same order.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

data class CmtVideoUrlEntity(

        val videoUrl: String?,

        val firstPicture: String?) : Parcelable {


    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.videoUrl)
        dest.writeString(this.firstPicture)
    }

    private class CmtVideoUrlEntityCreator : Parcelable.Creator<CmtVideoUrlEntity> {
        override fun createFromParcel(source: Parcel): CmtVideoUrlEntity {
            // Argument order must match writeToParcel: videoUrl first, then firstPicture. Null
            // strings pass through unchanged.
            return CmtVideoUrlEntity(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<CmtVideoUrlEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<CmtVideoUrlEntity> = CmtVideoUrlEntityCreator()
    }

}
