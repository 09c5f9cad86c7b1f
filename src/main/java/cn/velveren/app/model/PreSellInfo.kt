/*
 * Moves a product's pre-sale data, two ids plus a list of promotions, into an Android Parcel and
 * rebuilds it from one. writeToParcel writes the ids, then a count, then each promotion through
 * that promotion's own writeToParcel. The private creator reads the same values back in the same
 * order. Because Parcel reads are positional, any change to one side must be mirrored on the
 * other.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

import java.util.ArrayList

data class PreSellInfo(var spuId: Long, var storeId: Long, var promotionList: List<PreSellPromotion>) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    out.writeLong(this.spuId)
    out.writeLong(this.storeId)
    val promotionList = this.promotionList
    // The size goes first so the reader knows how many nested promotions follow; an empty list
    // writes 0 and nothing more.
    out.writeInt(promotionList.size)
    for (preSellPromotion in promotionList) {
      preSellPromotion.writeToParcel(out, i)
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PreSellInfo> = PreSellInfoCreator()

    private class PreSellInfoCreator : Parcelable.Creator<PreSellInfo> {
      fun readPreSellInfo(parcel: Parcel): PreSellInfo {
        val readLong = parcel.readLong()
        val readLong2 = parcel.readLong()
        val readInt = parcel.readInt()
        val arrayList = ArrayList<PreSellPromotion>(readInt)
        var i = 0
        while (i != readInt) {
          // Each element is rebuilt by PreSellPromotion's creator, which consumes exactly the
          // values its writeToParcel produced, so the parcel stays aligned for the next element.
          arrayList.add(PreSellPromotion.CREATOR.createFromParcel(parcel))
          i++
        }
        return PreSellInfo(readLong, readLong2, arrayList)
      }

      fun createPreSellInfoArray(i: Int): Array<PreSellInfo?> {
        return arrayOfNulls(i)
      }

      override fun newArray(i: Int): Array<PreSellInfo?> {
        return createPreSellInfoArray(i)
      }

      override fun createFromParcel(parcel: Parcel): PreSellInfo {
        return readPreSellInfo(parcel)
      }
    }
  }
}
