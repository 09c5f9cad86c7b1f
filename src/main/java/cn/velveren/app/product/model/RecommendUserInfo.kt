/*
 * Carries the profile of the user behind a recommendation, including names in two languages, an
 * avatar image and audit fields. It is parcelled through the private UserInfoCreator, which reads
 * the nine strings in declaration order. recUserName picks the display name according to the
 * current language.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.utils.LanguageUtil

data class RecommendUserInfo(
    val recommendUserId : String,
    val saasId :String,
    val recommendUserName :String?,
    val recommendUserNameEn :String?,
    val headImg :String?,
    val updateTime :String?,
    val createTime :String?,
    val createBy :String?,
    val updateBy :String?,
    ) : Parcelable{

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecommendUserInfo> = UserInfoCreator()
    }

    /**
     * Uses the Chinese name when LanguageUtil.isChinese() is true, otherwise the English name; a
     * null name becomes an empty string.
     */
    val recUserName : String
        get() {
            return when(LanguageUtil.isChinese()){
                true -> recommendUserName ?: ""
                false -> recommendUserNameEn ?: ""
            }
        }

    /**
     * A return value of 0 means no file descriptors are written into the parcel.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order, which UserInfoCreator relies on when it reads them
     * back by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(recommendUserId)
        parcel.writeString(saasId)
        parcel.writeString(recommendUserName)
        parcel.writeString(recommendUserNameEn)
        parcel.writeString(headImg)
        parcel.writeString(updateTime)
        parcel.writeString(createTime)
        parcel.writeString(createBy)
        parcel.writeString(updateBy)
    }


    private class UserInfoCreator : Parcelable.Creator<RecommendUserInfo>{
        override fun createFromParcel(parcel: Parcel): RecommendUserInfo {
            // recommendUserId and saasId are read with !!, so null in either of the first two
            // slots throws NullPointerException; the other seven strings may be null.
            return RecommendUserInfo(parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString())
        }

        override fun newArray(size: Int): Array<RecommendUserInfo?> {
            return arrayOfNulls(size)
        }

    }
}
