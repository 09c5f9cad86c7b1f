/*
 * Holds a Chinese text and an English text and returns the one that matches the device language
 * for display. It can be sent through an Android Parcel: writeToParcel writes content and then
 * contentEn, and CREATOR reads them back in that same order.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.utils.LanguageUtil

import com.tencent.srmsdk.ext.BooleanExt
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData

data class ContentData(
    val content: String?,
    val contentEn: String?,
) : Parcelable {
    /**
     * When LanguageUtil.isChinese() is true, this returns content, or "" if content is null.
     * Otherwise it returns contentEn, or "" if that is null. The result is therefore never null: a
     * Chinese locale with content = null gives "".
     */
    fun getContentDataStr(): String {
        val ext: BooleanExt<String> = if (LanguageUtil.isChinese()) {
            WithData(content ?: "")
        } else {
            Otherwise
        }
        return when (ext) {
            is Otherwise -> contentEn ?: ""
            is WithData -> ext.data
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(content)
        dest.writeString(contentEn)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ContentData> {
            // The reads must stay in the same order as writeToParcel (content, then contentEn).
            // Swapping either pair would exchange the two languages after a round trip.
            override fun createFromParcel(parcel: Parcel) = ContentData(
                parcel.readString(),
                parcel.readString()
            )

            override fun newArray(size: Int) = Array<ContentData?>(size) { null }
        }
    }
}
