/*
 * Bundles the store, address block, freight template and delivery mode ids for a request so they
 * can pass through a Parcel. Reading and writing are by position. Plain Longs are written
 * directly, while the nullable areaBlockId and deliveryModeId each get an int presence flag first.
 * storeDeliveryTemplateId and its Original copy are separate mutable fields and travel
 * independently.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 门店请求信息，主要包含门店及运费还有运配方案相关
 */
data class StoreRequestInfoModel(
    // 店編碼
    val storeId: Long = 1,
    // 店類型
    val storeType: Long = 2,
    // 地址圖層ID
    val areaBlockId: Long? = -1,
    // 門店運費模板ID
    var storeDeliveryTemplateId: Long = -1,
    // 配送方式id（运配方案）
    val deliveryModeId: Long? = -1,
    // 門店運費模板ID（原始值）
    var storeDeliveryTemplateIdOriginal: Long = -1
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(storeId)
        out.writeLong(storeType)
        // For example, areaBlockId null and deliveryModeId 3 give the stream storeId, storeType,
        // 0, template, 1, 3, original.
        if (areaBlockId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(areaBlockId!!)
        }
        out.writeLong(storeDeliveryTemplateId)
        if (deliveryModeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(deliveryModeId!!)
        }
        // Written last, so it must also be the last constructor argument read.
        out.writeLong(storeDeliveryTemplateIdOriginal)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StoreRequestInfoModel> =
            object : Parcelable.Creator<StoreRequestInfoModel> {
                // Each run block reads a flag and then reads a long only for flag 1, so it
                // consumes one or two values.
                fun createModel(parcel: Parcel): StoreRequestInfoModel {
                    return StoreRequestInfoModel(
                        parcel.readLong(),
                        parcel.readLong(),
                        parcel.run { if (readInt() == 0) null else readLong() },
                        parcel.readLong(),
                        parcel.run { if (readInt() == 0) null else readLong() },
                        parcel.readLong()
                    )
                }

                override fun createFromParcel(parcel: Parcel): StoreRequestInfoModel {
                    return createModel(parcel)
                }

                fun createModelArray(size: Int): Array<StoreRequestInfoModel?> {
                    return arrayOfNulls(size)
                }

                override fun newArray(size: Int): Array<StoreRequestInfoModel?> {
                    return createModelArray(size)
                }
            }
    }
}
