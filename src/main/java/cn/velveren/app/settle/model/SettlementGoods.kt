/*
 * Describes one product in a settlement and lets it travel through an Android Parcel.
 * writeToParcel writes the eight strings in constructor order, and GoodsCreator reads them back
 * positionally in that same order.
 */
package cn.velveren.app.settle.model

import android.os.Parcel
import android.os.Parcelable

data class SettlementGoods(
        val productId: String,
        val title: String,
        val imageUrl: String,
        val price: String,
        val grcTag: String,
        val preTag: String,
        val deliveryTag: String,
        var productNum: String = "1"
) : Parcelable {
    /**
     * No file descriptors are carried, so the flags are 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The writes must stay in this order, because createFromParcel rebuilds the object purely by
     * position.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.let {
            it.writeString(productId)
            it.writeString(title)
            it.writeString(imageUrl)
            it.writeString(price)
            it.writeString(grcTag)
            it.writeString(preTag)
            it.writeString(deliveryTag)
            it.writeString(productNum)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SettlementGoods> = GoodsCreator()
    }

    private class GoodsCreator : Parcelable.Creator<SettlementGoods> {
        override fun createFromParcel(parcel: Parcel): SettlementGoods {
            parcel.run {
                // A null read becomes "". So a parcelled null productNum comes back as "", not as
                // the default "1".
                return SettlementGoods(
                        readString() ?: "", readString() ?: "", readString() ?: "", readString() ?: "",
                        readString() ?: "", readString() ?: "", readString() ?: "", readString() ?: ""
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size, for the caller to fill.
         */
        override fun newArray(size: Int): Array<SettlementGoods?> {
            return arrayOfNulls(size)
        }
    }
}
