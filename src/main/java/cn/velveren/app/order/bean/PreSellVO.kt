/*
 * Carries three pre-sell values as a Parcelable so Android can pass them between components, and
 * writeToParcel and ParcelCreator must agree on field order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class PreSellVO(
    var preSellTimeType: Int,
    var preSellDeliveryStartTime: Long,
    var preSellEffectDeliveryDay: Int
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes int, long, int, matching the read order in createFromParcel, so changing one side
     * alone corrupts the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(preSellTimeType)
        parcel.writeLong(preSellDeliveryStartTime)
        parcel.writeInt(preSellEffectDeliveryDay)
    }

    class ParcelCreator : Parcelable.Creator<PreSellVO> {
        override fun createFromParcel(parcel: Parcel): PreSellVO {
            return PreSellVO(parcel.readInt(), parcel.readLong(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<PreSellVO?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PreSellVO> = ParcelCreator()
    }
}
