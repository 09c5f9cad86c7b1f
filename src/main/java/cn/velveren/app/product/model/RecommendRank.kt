/*
 * Describes one recommended ranking entry, with a title picked by language and an enabled flag
 * derived from status. It is parcelled through the private RankCreator, which reads the six fields
 * in the same order that writeToParcel writes them.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.utils.LanguageUtil

data class RecommendRank (
    val contentDetailId :Int,
    val titleName :String?,
    val titleNameEn :String?,
    val jumpLink :String?,
    val top :Int,
    val status: Int
) :Parcelable {

    companion object {
        const val RANK_ENABLED = 1

        /**
         * isRankEnabled is true only for status 1, so 2 and any other value count as disabled.
         */
        const val RANK_DISABLED = 2

        @JvmField
        val CREATOR: Parcelable.Creator<RecommendRank> = RankCreator()
    }

    /**
     * Returns the Chinese or English title according to LanguageUtil.isChinese(), with null turned
     * into an empty string.
     */
    val title : String
        get() {
            return when(LanguageUtil.isChinese()){
                true -> titleName ?: ""
                false -> titleNameEn ?: ""
            }
        }

    val isRankEnabled : Boolean
        get() = status == RANK_ENABLED
    /**
     * Gives the same text as title, because toString on a String returns it unchanged.
     */
    val rankTitle : String
        get() {
            return title.toString()
        }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(contentDetailId)
        parcel.writeString(titleName)
        parcel.writeString(titleNameEn)
        parcel.writeString(jumpLink)
        parcel.writeInt(top)
        parcel.writeInt(status)
    }

    /**
     * Reads an Int, three nullable strings and then two Ints, mirroring writeToParcel; no field is
     * forced non-null here.
     */
    private class RankCreator : Parcelable.Creator<RecommendRank>{
        override fun createFromParcel(parcel: Parcel): RecommendRank {
            return RecommendRank(parcel.readInt(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt())
        }

        override fun newArray(size: Int): Array<RecommendRank?> {
            return arrayOfNulls(size)
        }
    }
}
