/*
 * Carries one cart promotion floor (goods, texts, promotion id, giveaways, threshold flag) through
 * Android Parcels. writeToParcel and CREATOR.createFromParcel must stay in step: fields go in one
 * fixed order, lists as a count then items, and nullable non-string values behind an int flag, 0
 * for null and 1 for present. Changing or reordering a field on one side only shifts every later
 * read.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.GiveAwayListItem
import cn.velveren.app.model.GoodsItem

data class PromotionFloorListItem(
    val promotionGoodsList: List<GoodsItem>,
    val promotionRemark: String,
    val promotionTag: String,
    val tag: String?,
    val description: String?,
    val promotionId: Long?,
    val giveawayList: List<GiveAwayListItem>? = emptyList(),
    val isReachThreshold: Boolean?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            // The size goes first so createFromParcel knows how many GoodsItem records follow;
            // items carry no per-item null marker.
            writeInt(promotionGoodsList.size)
            for (item in promotionGoodsList) {
                item.writeToParcel(this, flags)
            }
            writeString(promotionRemark)
            writeString(promotionTag)
            // Nullable strings need no flag, since writeString and readString already carry null.
            writeString(tag)
            writeString(description)
            // For promotionId = 42 the parcel holds 1 then 42L; for null only 0 is written and no
            // long follows.
            if (promotionId == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeLong(promotionId)
            }
            if (giveawayList == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(giveawayList.size)
                for (item in giveawayList) {
                    item.writeToParcel(this, flags)
                }
            }
            if (isReachThreshold == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The Boolean takes two ints: the presence flag, then 1 for true or 0 for false.
                writeInt(if (isReachThreshold) 1 else 0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PromotionFloorListItem> = object : Parcelable.Creator<PromotionFloorListItem> {
            override fun createFromParcel(parcel: Parcel): PromotionFloorListItem {
                val goodsCount = parcel.readInt()
                val promotionGoodsList = ArrayList<GoodsItem>(goodsCount)
                repeat(goodsCount) {
                    promotionGoodsList.add(GoodsItem.CREATOR.createFromParcel(parcel))
                }
                // These two were written from non-null properties, so !! throws only if the reads
                // have drifted out of order.
                val promotionRemark = parcel.readString()!!
                val promotionTag = parcel.readString()!!
                val tag = parcel.readString()
                val description = parcel.readString()
                val promotionId = if (parcel.readInt() == 0) null else parcel.readLong()
                // A leading int flag marks whether the nullable giveaway list was written
                val giveawayList = if (parcel.readInt() == 0) {
                    null
                } else {
                    val giveawayCount = parcel.readInt()
                    val list = ArrayList<GiveAwayListItem>(giveawayCount)
                    repeat(giveawayCount) {
                        list.add(GiveAwayListItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }
                // Any nonzero second int reads back as true.
                val isReachThreshold = if (parcel.readInt() == 0) null else parcel.readInt() != 0
                return PromotionFloorListItem(
                    promotionGoodsList,
                    promotionRemark,
                    promotionTag,
                    tag,
                    description,
                    promotionId,
                    giveawayList,
                    isReachThreshold
                )
            }

            override fun newArray(size: Int): Array<PromotionFloorListItem?> = arrayOfNulls(size)
        }
    }
}
