/*
 * Holds a presale item's timing settings and makes them Parcelable; all three fields are
 * primitives, so no null handling is needed and only the write and read order matters.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

/**
 * preSellDeliveryStartTime: 预售商品发货时间
 * preSellEffectDeliveryDay: 预售生效天数
 */
data class PreSellVO(
        var preSellTimeType: Int,
        var preSellDeliveryStartTime: Long,
        var preSellEffectDeliveryDay: Int
): Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The int, long, int order must mirror createFromParcel; reading the long as an int would
        // misalign every later field.
        parcel.writeInt(preSellTimeType)
        parcel.writeLong(preSellDeliveryStartTime)
        parcel.writeInt(preSellEffectDeliveryDay)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PreSellVO> {
            override fun createFromParcel(parcel: Parcel): PreSellVO =
                    with(parcel) {
                        PreSellVO(
                                readInt(),
                                readLong(),
                                readInt())
                    }

            override fun newArray(size: Int): Array<PreSellVO?> = arrayOfNulls(size)
        }
    }
}
