/*
 * Carries four integer purchase-limit values across Android Parcel boundaries; writeToParcel and
 * CREATOR must write and read the fields in the same order.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable

class SettlementPurchaseLimitVO constructor(
    val limitNum: Int,
    val limitType: Int,
    val residuePurchaseNum: Int,
    val text: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in constructor order; createFromParcel reads them back by position, so
     * reordering either side silently swaps values.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(limitNum)
        out.writeInt(limitType)
        out.writeInt(residuePurchaseNum)
        out.writeInt(text)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which the Parcelable framework looks up by
         * that name.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<SettlementPurchaseLimitVO> =
            object : Parcelable.Creator<SettlementPurchaseLimitVO> {
                override fun newArray(size: Int): Array<SettlementPurchaseLimitVO?> {
                    return arrayOfNulls(size)
                }

                override fun createFromParcel(parcel: Parcel): SettlementPurchaseLimitVO {
                    return SettlementPurchaseLimitVO(
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readInt()
                    )
                }
            }
    }

}
