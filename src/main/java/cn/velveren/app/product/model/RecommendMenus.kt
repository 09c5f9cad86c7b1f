/*
 * Holds one recommended menu entry and lets it pass between Android components through a Parcel.
 * writeToParcel writes the thirteen fields in declaration order, and CREATOR reads them back in
 * that same order, so the two lists must change together. getMenuImgUrl chooses the display image
 * by content type, and getMenuTitle chooses the title by the current language.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.utils.LanguageUtil

/**
 * 推荐菜单
 */
data class RecommendMenus(
    val id: String,
    val contentDetailId: String,
    val saasId: String,
    val titleName: String?,
    val titleNameEn: String?,
    val subTitleName: String?,
    val subTitleNameEn: String?,
    val headImg: String?,
    val contentCover: String?,
    val menuTime: String?,
    val contentType: Int,
    val status: Int,
    val jumpLink: String?
) : Parcelable {
    companion object {


        @JvmField
        val CREATOR: Parcelable.Creator<RecommendMenus> = object : Parcelable.Creator<RecommendMenus> {
            override fun createFromParcel(parcel: Parcel): RecommendMenus {
                // The first three strings use !!, so a parcel holding null for id, contentDetailId
                // or saasId throws NullPointerException here, while the remaining strings stay
                // nullable.
                return RecommendMenus(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<RecommendMenus?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * These are the contentType codes, and getMenuImgUrl tests only IMG.
         */
        const val IMG = 1
        const val VIDEO = 2
    }

    /**
     * Parcel reads are positional, so swapping two writes here silently shifts values into the
     * wrong fields when createFromParcel rebuilds the object.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(contentDetailId)
        parcel.writeString(saasId)
        parcel.writeString(titleName)
        parcel.writeString(titleNameEn)
        parcel.writeString(subTitleName)
        parcel.writeString(subTitleNameEn)
        parcel.writeString(headImg)
        parcel.writeString(contentCover)
        parcel.writeString(menuTime)
        parcel.writeInt(contentType)
        parcel.writeInt(status)
        parcel.writeString(jumpLink)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A contentType of 1 returns headImg; any other value, whether 2 or an unknown code such as 0,
     * falls through to contentCover, which may be null.
     */
    fun getMenuImgUrl(): String? {
        return if (contentType == IMG) {
            headImg
        } else {
            //video
            contentCover
        }
    }

    /**
     * When LanguageUtil.isChinese() is true the Chinese title is used, otherwise the English one;
     * a missing title gives an empty string, never null.
     */
    fun getMenuTitle(): String {
        return when(LanguageUtil.isChinese()){
            true -> titleName ?: ""
            false -> titleNameEn ?: ""
        }
    }

}
