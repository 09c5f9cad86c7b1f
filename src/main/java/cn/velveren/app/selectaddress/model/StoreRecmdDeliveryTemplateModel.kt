/*
 * Holds three template ids that each default to -1, and passes them through a Parcel.
 * writeToParcel writes the three longs in declaration order, and CREATOR reads them back by
 * position. Because of this, the field order must stay the same on both sides.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 门店推荐配送模版ID实体类
 */
data class StoreRecmdDeliveryTemplateModel(
    // 运费模板ID
    val freightTemplateId: Long = -1,
    val id: Long = -1,
    // 门店配送模版ID
    var storeDeliveryTemplateId: Long = -1
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // No null flags are needed because all three values are non-null. For example, (7, 8, 9)
        // writes 7, 8, 9 and reads back unchanged.
        out.writeLong(freightTemplateId)
        out.writeLong(id)
        out.writeLong(storeDeliveryTemplateId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreRecmdDeliveryTemplateModel> =
            object : Parcelable.Creator<StoreRecmdDeliveryTemplateModel> {
                // The three reads map to freightTemplateId, id and storeDeliveryTemplateId in that
                // order.
                fun createModel(parcel: Parcel): StoreRecmdDeliveryTemplateModel {
                    return StoreRecmdDeliveryTemplateModel(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.readLong()
                    )
                }

                override fun createFromParcel(parcel: Parcel): StoreRecmdDeliveryTemplateModel {
                    return createModel(parcel)
                }

                fun createModelArray(size: Int): Array<StoreRecmdDeliveryTemplateModel?> {
                    return arrayOfNulls(size)
                }

                override fun newArray(size: Int): Array<StoreRecmdDeliveryTemplateModel?> {
                    return createModelArray(size)
                }
            }
    }
}
