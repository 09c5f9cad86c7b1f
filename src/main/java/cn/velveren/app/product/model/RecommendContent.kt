/*
 * Describes one recommended content entry: ids, user info, a JSON text, a jump link, goods, an
 * optional biz type and status, and audit strings. getContentDataObj turns the JSON text in
 * contentData into a ContentData. Parcel writing and CREATOR reading follow one fixed field order.
 * recommendUserInfo and goodsItems are written without a presence flag, while bizType and status
 * are each preceded by a 0/1 flag.
 */
package cn.velveren.app.product.model

import android.os.Parcel
import android.os.Parcelable
import android.util.Log

import cn.velveren.app.base.json.GsonHolder
import cn.velveren.app.model.GoodsItem

import com.tencent.srmsdk.logutil.LogUtil

data class RecommendContent(
    val contentDetailId: String?,
    val saasId: String?,
    val recommendUserInfo: RecommendUserInfo,
    val contentData: String?,
    val jumpLink: String?,
    val goodsItems: List<GoodsItem>,
    val bizType: Int?,
    val status: Int?,
    val updateTime: String?,
    val createTime: String?,
    val createBy: String?,
    val updateBy: String?,
) : Parcelable {
    /**
     * Any Throwable thrown while parsing, such as malformed JSON, is logged through both Log and
     * LogUtil and then turned into null. Callers must therefore handle a null result.
     */
    fun getContentDataObj(): ContentData? {
        return try {
            GsonHolder.getInstance().fromJson(contentData, ContentData::class.java)
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
            LogUtil.e(e)
            null
        }
    }
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contentDetailId)
        dest.writeString(saasId)
        recommendUserInfo.writeToParcel(dest, flags)
        dest.writeString(contentData)
        dest.writeString(jumpLink)
        // The count goes first so the reader can size its loop. An empty list writes only 0.
        dest.writeInt(goodsItems.size)
        goodsItems.forEach {
            it.writeToParcel(dest, flags)
        }
        // Writes the flag before the value. For example, bizType = 3 writes 1 and then 3, while
        // null writes only 0. The status field below follows the same pattern.
        if(bizType==null){
            dest.writeInt(0)
        }else {
            dest.writeInt(1)
            dest.writeInt(bizType)
        }
        if(status==null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeInt(status)
        }
        dest.writeString(updateTime)
        dest.writeString(createTime)
        dest.writeString(createBy)
        dest.writeString(updateBy)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RecommendContent> {
            override fun createFromParcel(parcel: Parcel): RecommendContent {
                // Kotlin evaluates the constructor arguments left to right, so each read here
                // lines up with the matching write in writeToParcel. Reordering the parameters
                // without also reordering the writes would misread the parcel.
                return RecommendContent(
                    parcel.readString(),
                    parcel.readString(),
                    RecommendUserInfo.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    ArrayList<GoodsItem>().apply {
                        // This count comes from writeToParcel, and the loop reads exactly that
                        // many GoodsItem objects.
                        val size = parcel.readInt()
                        repeat(size){
                            add(GoodsItem.CREATOR.createFromParcel(parcel))
                        }
                    },
                    if (parcel.readInt()==0) null
                    else parcel.readInt(),
                    if (parcel.readInt()==0) null
                    else parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                )
            }

            // Creates an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int) = Array<RecommendContent?>(size) { null }
        }
    }
}
