/*
 * Describes one logistics status entry, which travels between Android components as a Parcelable
 * with its fields written and read back in one fixed order.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class LogisticsLogVOS(var statusName: String?, var remark: String?, var status: Int, var timestamp: Long) : Parcelable {
  override fun describeContents(): Int { return 0 }
  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeString(statusName)
    dest.writeString(remark)
    dest.writeInt(status)
    dest.writeLong(timestamp)
  }
  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<LogisticsLogVOS> {
      // Must mirror writeToParcel, reading two strings, then an int, then a long. Otherwise values
      // land in the wrong fields.
      override fun createFromParcel(source: Parcel) = LogisticsLogVOS(source.readString(), source.readString(), source.readInt(), source.readLong())
      override fun newArray(size: Int): Array<LogisticsLogVOS?> {
        return arrayOfNulls(size)
      }
    }
  }
}
