/*
 * Parcels three nullable strings, content, promotionId and title, and restores them in the same
 * order. Swapping a read or a write would silently swap field values rather than fail.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class Promotion(public val content: String?, public val promotionId: String?, public val title: String?) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, i: Int) {
    out.writeString(this.content)
    out.writeString(this.promotionId)
    out.writeString(this.title)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Promotion> = PromotionCreator()

    private class PromotionCreator : Parcelable.Creator<Promotion> {
      fun readPromotion(parcel: Parcel): Promotion {
        // Null strings survive the round trip as null. The order of the readString calls must
        // match the order of the writes: content, promotionId, title.
        return Promotion(parcel.readString(), parcel.readString(), parcel.readString())
      }

      fun createPromotionArray(i: Int): Array<Promotion?> {
        return arrayOfNulls(i)
      }

      override fun newArray(i: Int): Array<Promotion?> {
        return createPromotionArray(i)
      }

      override fun createFromParcel(parcel: Parcel): Promotion {
        return readPromotion(parcel)
      }
    }
  }
}
