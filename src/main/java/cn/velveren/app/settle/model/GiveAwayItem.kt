/*
 * Holds a giveaway's name, count and spuId, all as strings, read from JSON by Gson through the
 * field annotations and passed between Android components as a Parcelable.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

class GiveAwayItem(
        @field:SerializedName("giveawayName")
        val giveawayName: String,
        @field:SerializedName("giveawayNum")
        val giveawayNum: String,
        @field:SerializedName("spuId")
        val spuId: String
) : Parcelable {
    /**
     * Writes the three strings in the same order that createFromParcel reads them back, so
     * changing one order alone swaps fields.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(giveawayName)
        out.writeString(giveawayNum)
        out.writeString(spuId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GiveAwayItem> = ItemCreator()
    }

    class ItemCreator : Parcelable.Creator<GiveAwayItem> {
        /**
         * The non-null asserts throw if a null string was read.
         */
        override fun createFromParcel(parcel: Parcel) = GiveAwayItem(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        override fun newArray(size: Int) = arrayOfNulls<GiveAwayItem>(size)

    }
}
