/*
 * Carries one available upgrade's details and is passed to DownloadService as a Parcelable intent
 * extra. Only downloadUrl and youngVersion decide whether the data can be used. Nullable Booleans
 * go through the Parcel as a presence int followed by a value int.
 */
package cn.velveren.app.upgrade

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils

/**
 * 版本信息
 */
data class VersionData(
    /**
     * 下载地址
     */
    var downloadUrl: String,
    val isUpdate: Boolean,
    /**
     * 当前版本
     */
    val oldVersion: String,
    /**
     * 版本号
     */
    val youngVersion: String,
    /**
     * 标题
     */
    val title: String?,
    /**
     * 内容
     */
    val content: String?,
    val upgradeRemark: String?,
    val code: Int,
    val compareVersionResult: Boolean?,
    val showContent: String?,
    val serverCurrentTime: String?,
    val bounceFrequencyTime: String?,
    val isEnable: Boolean?
) : Parcelable {

    /**
     * Example: an empty downloadUrl or youngVersion gives false; DownloadService checks this
     * before downloading or opening the URL.
     */
    fun isLegal(): Boolean {
        return !TextUtils.isEmpty(downloadUrl) && !TextUtils.isEmpty(youngVersion)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in constructor order, and createFromParcel reads them back in that same
     * order; the two must change together.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(downloadUrl)
        parcel.writeInt(if (isUpdate) 1 else 0)
        parcel.writeString(oldVersion)
        parcel.writeString(youngVersion)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(upgradeRemark)
        parcel.writeInt(code)
        // null is written as 0; true as 1 then 1; false as 1 then 0.
        if(compareVersionResult == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (compareVersionResult) 1 else 0)
        }
        parcel.writeString(showContent)
        parcel.writeString(serverCurrentTime)
        parcel.writeString(bounceFrequencyTime)
        if(isEnable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isEnable) 1 else 0)
        }
    }

    /**
     * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
     * unmarshalling expects.
     */
    companion object CREATOR : Parcelable.Creator<VersionData> {
        override fun createFromParcel(parcel: Parcel): VersionData {
            // Arguments are evaluated left to right, so the reads follow the write order. Each
            // nullable Boolean reads its flag and then reads a value only if the flag is nonzero.
            // !! throws if downloadUrl, oldVersion or youngVersion comes back null.
            val data = VersionData(
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if(parcel.readInt() == 0) null else parcel.readInt() != 0
            )

            return data
        }

        override fun newArray(size: Int): Array<VersionData?> {
            return arrayOfNulls(size)
        }
    }
}
