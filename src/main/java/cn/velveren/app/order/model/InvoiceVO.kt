/*
 * Carries invoice buyer contact details and three integer type codes between Android components by
 * flattening them into a Parcel in writeToParcel and rebuilding them through CREATOR.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class InvoiceVO(var buyerName: String?, var buyerPhone: String?, var buyerTaxNo: String?, var contentType: Int, var email: String?, var invoiceType: Int, var titleType: Int) : Parcelable {
  override fun describeContents(): Int { return 0 }
  /**
   * Writes the fields in a fixed order of three strings, one int, one string and two ints, which
   * createFromParcel must read back in the same order.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(buyerName)
    dest.writeString(buyerPhone)
    dest.writeString(buyerTaxNo)
    dest.writeInt(contentType)
    dest.writeString(email)
    dest.writeInt(invoiceType)
    dest.writeInt(titleType)
  }
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<InvoiceVO> {
      // Reads the fields in exactly the order writeToParcel wrote them. If either side is
      // reordered, strings and ints shift into the wrong fields.
      override fun createFromParcel(source: Parcel) = InvoiceVO(source.readString(), source.readString(), source.readString(), source.readInt(), source.readString(), source.readInt(), source.readInt())
      override fun newArray(size: Int): Array<InvoiceVO?> {
        return arrayOfNulls(size)
      }
    }
  }
}
