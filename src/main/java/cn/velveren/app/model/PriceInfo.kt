/*
 * Carries an optional price, price type and type name across a Parcel. writeToParcel and
 * readPriceInfo must handle the fields in the same order: a flag and a long for price, a flag and
 * an int for priceType, then the string.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class PriceInfo(var price: Long?, var priceType: Int?, var priceTypeName: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    // Each nullable number is preceded by a flag int: 0 for null, 1 for a value
    val price = this.price
    if (price == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeLong(price)
    }
    val priceType = this.priceType
    if (priceType == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(priceType)
    }
    out.writeString(this.priceTypeName)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PriceInfo> = PriceInfoCreator()

    private class PriceInfoCreator : Parcelable.Creator<PriceInfo> {
      fun readPriceInfo(parcel: Parcel): PriceInfo {
        // Arguments are evaluated left to right, so each flag is read just before its value. For
        // example, the ints 0, then 1 and 5, give a null price and a priceType of 5, and no long
        // is read at all.
        return PriceInfo(if (parcel.readInt() == 0) null else parcel.readLong(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readString())
      }

      fun createPriceInfoArray(i: Int): Array<PriceInfo?> {
        return arrayOfNulls(i)
      }

      override fun newArray(i: Int): Array<PriceInfo?> {
        return createPriceInfoArray(i)
      }

      override fun createFromParcel(parcel: Parcel): PriceInfo {
        return readPriceInfo(parcel)
      }
    }
  }
}
