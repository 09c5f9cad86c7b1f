/*
 * Holds a member activity's ID, ad image link and optional width and height strings, and can be
 * written to and rebuilt from a Parcel. It also sizes an ImageView to the screen width minus 24dp.
 * If both dimension strings give nonzero numbers, the height follows their ratio at once;
 * otherwise the image is loaded and BitmapCallback sizes the view from the bitmap.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable
import android.widget.ImageView
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.utils.loadBitmap
import cn.velveren.app.utils.convert.FloatParser
import com.tencent.srmsdk.utils.DisplayUtil

data class MemberActivityDisplay(
    val activityId: String?,
    val imgAdLink: String?,
    val imgWidth: String? = "",
    val imgHeight: String? = ""
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MemberActivityDisplay> =
            object : Parcelable.Creator<MemberActivityDisplay> {
                // Fields are read in the same order writeToParcel writes them, so changing one
                // order without the other mixes up the fields.
                override fun createFromParcel(parcel: Parcel): MemberActivityDisplay {
                    return MemberActivityDisplay(
                        activityId = parcel.readString(),
                        imgAdLink = parcel.readString(),
                        imgWidth = parcel.readString(),
                        imgHeight = parcel.readString()
                    )
                }

                override fun newArray(size: Int): Array<MemberActivityDisplay?> {
                    return arrayOfNulls(size)
                }
            }
    }

    /**
     * Only the ID and link must be non-empty; the image dimensions are not checked here.
     */
    fun isActDisplayDataValid(): Boolean {
        return !activityId.isNullOrEmpty() && !imgAdLink.isNullOrEmpty()
    }

    fun setImageViewByWidthHeight(imageView: ImageView) {
        val screenW = PhoneInfoManager.instance.getScreenWidthPx()
        val paddingMember = DisplayUtil.dpToPx(24)
        val originalW = screenW - paddingMember
        val originalWidth = imgWidth?.let { FloatParser.parse(it) }
        val originalHeight = imgHeight?.let { FloatParser.parse(it) }
        // Rejecting zero keeps the ratio below from dividing by zero.
        if (originalWidth == null || originalHeight == null || originalWidth == 0f || originalHeight == 0f) {
            // Without a usable size, load the image and size the view from the bitmap itself
            val bitmapCallback = BitmapCallback(imageView)
            loadBitmap(imgAdLink, bitmapCallback)
        } else {
            // Example: width 750, height 300 and 1000px available give 1000 / 2.5 = 400px height.
            val resultHeight = (originalW / (originalWidth / originalHeight)).toInt()
            val lp = imageView.layoutParams
            lp.height = resultHeight
            lp.width = originalW
            imageView.layoutParams = lp
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(activityId)
        out.writeString(imgAdLink)
        out.writeString(imgWidth)
        out.writeString(imgHeight)
    }
}
