/*
 * Carries a floor id, a list of goods and a list of giveaways, and makes the whole request
 * parcelable. Each list is written as an int count followed by each element's own parcel data. The
 * secondary constructor reads the same counts and calls each element type's CREATOR that many
 * times, so the element classes' write and read code must agree too.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.model.GiveAwayListItem

data class PreSettleCheckGoodsRequestModel(
    val floorId: Int,
    val goodsList: List<GoodsCheckValidModel>,
    val giveawayList: List<GiveAwayListItem>
) : Parcelable {

    /**
     * Reads the floor id, then the goods, then the giveaways. For example, a goods count of 2
     * consumes two goods records before the giveaway count is read. A count of 0 skips its loop
     * and yields an empty list.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.let {
            val len = it.readInt()
            var list = mutableListOf<GoodsCheckValidModel>()
            for (count in 0 until len) {
                list.add(GoodsCheckValidModel.CREATOR.createFromParcel(it))
            }
            list
        },
        parcel.let {
            val len = it.readInt()
            var list = mutableListOf<GiveAwayListItem>()
            for (count in 0 until len) {
                list.add(GiveAwayListItem.CREATOR.createFromParcel(it))
            }
            list
        }
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(floorId)
        // The size prefix is needed because elements are written back to back with no separator,
        // so the reader cannot otherwise find where the goods end.
        parcel.writeInt(goodsList.size)
        goodsList.forEach {
            it.writeToParcel(parcel, flags)
        }
        parcel.writeInt(giveawayList.size)
        giveawayList.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    /**
     * Delegates to the Parcel constructor, so all read order lives in one place.
     */
    companion object CREATOR : Parcelable.Creator<PreSettleCheckGoodsRequestModel> {
        override fun createFromParcel(parcel: Parcel): PreSettleCheckGoodsRequestModel {
            return PreSettleCheckGoodsRequestModel(parcel)
        }

        override fun newArray(size: Int): Array<PreSettleCheckGoodsRequestModel?> {
            return arrayOfNulls(size)
        }
    }

}
