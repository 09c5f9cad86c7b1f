/*
 * Carries one store delivery-mode verification result through an Android Parcel. writeToParcel
 * writes the fields in declaration order, and CREATOR reads them back by position in that same
 * order, so the two must always change together. A nullable Long goes in as an int flag, 0 for
 * null or 1 for present, followed by the value only when it is present.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 门店配送模式验证结果实体类
 */
data class StoreDeliveryModeVerifyModel(
    // 运配方案id
    var deliveryModeId: Long? = -1,

    // 配送类型
    val deliveryType: Int = 0,

    // 商品配送属性
    val goodsDeliveryAttri: String = "",

    // 配送方式名称
    val modeName: String = "",

    // 包装信息（中文）
    val packingComment: String? = "",

    // 包装信息（英文）
    val packingCommentEn: String? = "",

    // 包装费
    val packingExpense: String? = "",

    // 绩效模版ID
    val performanceTemplateId: Long? = -1,

    // 优先级
    val priority: Int = -1
) : Parcelable {
    /**
     * Returns 0 because the object holds no file descriptors or other special contents.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null value writes just the 0 flag and no long; for example, deliveryModeId 5 writes 1
        // then 5.
        if (deliveryModeId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(deliveryModeId!!)
        }
        // Every value after the flag must match createModel's argument order, because one
        // misplaced read shifts all the later ones.
        out.writeInt(deliveryType)
        out.writeString(goodsDeliveryAttri)
        out.writeString(modeName)
        // The three packing strings may be null, and writeString accepts that.
        out.writeString(packingComment)
        out.writeString(packingCommentEn)
        out.writeString(packingExpense)
        if (performanceTemplateId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeLong(performanceTemplateId!!)
        }
        out.writeInt(priority)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<StoreDeliveryModeVerifyModel> =
            object : Parcelable.Creator<StoreDeliveryModeVerifyModel> {
                // goodsDeliveryAttri and modeName come from non-null properties, so they are read
                // with !!, while the packing strings keep any null.
                fun createModel(parcel: Parcel): StoreDeliveryModeVerifyModel {
                    return StoreDeliveryModeVerifyModel(
                        parcel.run { if (readInt() == 0) null else readLong() },
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString(),
                        parcel.readString(),
                        parcel.run { if (readInt() == 0) null else readLong() },
                        parcel.readInt()
                    )
                }

                override fun createFromParcel(parcel: Parcel): StoreDeliveryModeVerifyModel {
                    return createModel(parcel)
                }

                // Returns size empty slots for the framework to fill.
                fun createModelArray(size: Int): Array<StoreDeliveryModeVerifyModel?> {
                    return arrayOfNulls(size)
                }

                override fun newArray(size: Int): Array<StoreDeliveryModeVerifyModel?> {
                    return createModelArray(size)
                }
            }
    }
}
