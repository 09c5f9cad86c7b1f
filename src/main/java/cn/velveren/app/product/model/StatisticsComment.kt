/*
 * Bundles comment statistics, several counts and a good rate, and writes them into a Parcel field
 * by field. Each nullable field is written as an int flag, 1 for present or 0 for null, and the
 * value follows only when present. hasImageCount is the only field written without a flag, because
 * its type is not nullable. createFromParcel reads the same sequence in constructor order, so the
 * two methods must change together.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Every field defaults to zero rather than null, so a default instance writes the flag 1 for each
 * nullable field.
 */
data class StatisticsComment(
    var commentCount: Long? = 0L,
    var badCount: Long? = 0L,
    var middleCount: Long? = 0L,
    var goodCount: Long? = 0L,
    var hasImageCount: Long = 0L,
    var goodRate: Double? = 0.0,
    val middleAndBadCount: Long? = 0L,
    val unCommentCount: Long? = 0L,
    val goodCommentCount: Long? = 0L,
    val againCommentCount: Long? = 0L
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<StatisticsComment> {
        override fun createFromParcel(parcel: Parcel): StatisticsComment {
            return StatisticsComment(
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readLong(),
                if (parcel.readInt() != 0) parcel.readDouble() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null,
                if (parcel.readInt() != 0) parcel.readLong() else null

            )
        }

        override fun newArray(size: Int): Array<StatisticsComment?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        commentCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        badCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it) } ?: parcel.writeInt(0)
        middleCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        goodCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        // Writing hasImageCount without a flag here must stay matched with the unflagged read in
        // createFromParcel, or every later field would shift.
        parcel.writeLong(hasImageCount)
        goodRate?.let {
            parcel.writeInt(1)
            parcel.writeDouble(it)
        } ?: parcel.writeInt(0)
        middleAndBadCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        unCommentCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        goodCommentCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        againCommentCount?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
    }
}
