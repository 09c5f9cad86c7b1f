/*
 * Carries one text value through Android Parcels by writing it as the only string and reading it
 * back from the same place.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.R

import com.tencent.srmsdk.utils.CodeUtil

/**
 * Without an argument, mEmptyInfo comes from a string resource that is looked up through CodeUtil
 * when the instance is built.
 */
data class CategoryEmptyEntity(var mEmptyInfo: String = CodeUtil.getStringFromResource(R.string.category_up_view_next_category)) :
    Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(mEmptyInfo)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryEmptyEntity> = object : Parcelable.Creator<CategoryEmptyEntity> {
            // A null read becomes an empty string, so mEmptyInfo stays non-null.
            override fun createFromParcel(parcel: Parcel) =
                CategoryEmptyEntity(parcel.readString() ?: "")

            override fun newArray(size: Int): Array<CategoryEmptyEntity?> = arrayOfNulls(size)
        }
    }

}
