/*
 * Describes one coupon, with its conditions, discount amounts, status codes and a selection flag,
 * and carries it across Android Parcels. writeToParcel and the CREATOR walk the fields in the same
 * fixed order. Adding, removing or reordering a field needs the same change on both sides, or
 * every later read lands on the wrong bytes.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class CouponData(
    var adaptProductType: Int?,
    var isSelected: Boolean = false,
    var adaptUserTypeDescId: Int,
    var conditionValue: Long,
    var conditionYype: Int,
    var couponId: String,
    var couponName: String,
    var couponType: Int,
    var discountMaxValue: Long,
    var discountValue: Long,
    var receiveStatus: Int,
    var writeOffChannelDescId: Int,
    val ruleId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        val adaptProductType = this.adaptProductType
        // A leading 0/1 marks whether the nullable value follows
        if (adaptProductType == null) {
            parcel.writeInt(0)
        } else {
            // For example, 7 is written as 1 and then 7, while null takes only a single 0 and no
            // value slot.
            parcel.writeInt(1)
            parcel.writeInt(adaptProductType)
        }
        // The Boolean travels as an int, 1 for true and 0 for false; the reader treats any
        // non-zero value as true.
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeInt(adaptUserTypeDescId)
        parcel.writeLong(conditionValue)
        parcel.writeInt(conditionYype)
        parcel.writeString(couponId)
        parcel.writeString(couponName)
        parcel.writeInt(couponType)
        parcel.writeLong(discountMaxValue)
        parcel.writeLong(discountValue)
        parcel.writeInt(receiveStatus)
        parcel.writeInt(writeOffChannelDescId)
        parcel.writeLong(ruleId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CouponData> = object : Parcelable.Creator<CouponData> {
            override fun createFromParcel(parcel: Parcel): CouponData {
                // Kotlin evaluates the arguments left to right, which matches the write order.
                // Null strings for couponId and couponName are turned into empty strings.
                return CouponData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString() ?: "",
                    parcel.readString() ?: "",
                    parcel.readInt(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<CouponData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
