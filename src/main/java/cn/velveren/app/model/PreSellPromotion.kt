/*
 * Flattens a pre-sale promotion's ids, codes, times, stock, tag and labels into a Parcel and reads
 * them back. The order of writes in writeToParcel must match the order of constructor arguments in
 * readPreSellPromotion exactly, since Parcel reads are positional. This object is also nested
 * inside PreSellInfo's parcel, so a field added or reordered here shifts everything read after it
 * there too.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class PreSellPromotion(var promotionId: Long, var promotionCode: String, var promotionSubCode: String, var title: String, var promotionStatus: Int, var startTime: Long, var endTime: Long, var preheatStartTime: Long, var timeType: Int?, var deliveryStartTime: Long, var effectDeliveryDay: Int, var presellStockNum: Long, var tag: String?, var labels: List<String>?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    out.writeLong(this.promotionId)
    out.writeString(this.promotionCode)
    out.writeString(this.promotionSubCode)
    out.writeString(this.title)
    out.writeInt(this.promotionStatus)
    out.writeLong(this.startTime)
    out.writeLong(this.endTime)
    out.writeLong(this.preheatStartTime)
    // A flag int marks whether the nullable timeType follows
    val timeType = this.timeType
    if (timeType == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(timeType)
    }
    out.writeLong(this.deliveryStartTime)
    out.writeInt(this.effectDeliveryDay)
    out.writeLong(this.presellStockNum)
    out.writeString(this.tag)
    // A null labels list is written as a null marker, and createStringArrayList turns that marker
    // back into null.
    out.writeStringList(this.labels)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PreSellPromotion> = PreSellPromotionCreator()

    private class PreSellPromotionCreator : Parcelable.Creator<PreSellPromotion> {
      fun readPreSellPromotion(parcel: Parcel): PreSellPromotion {
        // The three leading strings are asserted with !!, so a null read throws
        // NullPointerException, while tag and labels stay nullable. For timeType the flag is read
        // first: 0 gives null, and any other flag means the next int is the value, so the ints 1
        // then 3 yield 3.
        return PreSellPromotion(parcel.readLong(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.readInt(), parcel.readLong(), parcel.readLong(), parcel.readLong(), if (parcel.readInt() == 0) null else parcel.readInt(), parcel.readLong(), parcel.readInt(), parcel.readLong(), parcel.readString(), parcel.createStringArrayList())
      }

      fun createPreSellPromotionArray(i: Int): Array<PreSellPromotion?> {
        return arrayOfNulls(i)
      }

      override fun newArray(i: Int): Array<PreSellPromotion?> {
        return createPreSellPromotionArray(i)
      }

      override fun createFromParcel(parcel: Parcel): PreSellPromotion {
        return readPreSellPromotion(parcel)
      }
    }
  }
}
