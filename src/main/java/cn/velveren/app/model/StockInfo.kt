/*
 * Holds three optional stock counts and writes them to an Android Parcel and back. Each count is
 * written as a flag, 1 or 0, followed by the value only when present, so the creator must read the
 * fields in the same order as writeToParcel.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class StockInfo(
    var safeStockQuantity : Int? ,
    var soldQuantity : Int? ,
    var stockQuantity : Int?
): Parcelable{
    class StockInfoCreator : Parcelable.Creator<StockInfo> {
        override fun createFromParcel(parcel: Parcel) : StockInfo{
            // Each argument reads a flag first and reads the value only when the flag is nonzero,
            // so a null field uses one int and a present one uses two.
            return StockInfo(
                if (parcel.readInt()===0) null else parcel.readInt(),
                if (parcel.readInt()===0) null else parcel.readInt(),
                if (parcel.readInt()===0) null else parcel.readInt()
            )
        }
        override fun newArray(size: Int) : Array<StockInfo?> {
            return newStockInfoArray(size);
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StockInfo> = StockInfoCreator();
        fun newStockInfoArray(size: Int) : Array<StockInfo?> {
            return arrayOfNulls(size);
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Example: (5, null, 20) writes 1, 5, 0, 1, 20.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        safeStockQuantity?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)

        soldQuantity?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)

        stockQuantity?.let {
            out.writeInt(1)
            out.writeInt(it)
        } ?: out.writeInt(0)
    }
}
