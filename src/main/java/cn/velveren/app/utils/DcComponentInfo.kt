/*
 * Carries a component position plus component and element ids and names; it can be parcelled and
 * can render its strings as URL query parameters. writeToParcel puts a presence flag before the
 * optional position, then four strings. The nested creator must read them back in exactly that
 * order.
 */
package cn.velveren.app.utils

import android.os.Parcel
import android.os.Parcelable
import java.net.URLEncoder

/**
 * Every field has a default, so DcComponentInfo() has position 0 and empty strings, not nulls.
 */
data class DcComponentInfo(
  var component_position: Int? = 0,
  var component_id: String? = "",
  var component_name: String? = "",
  var element_id: String? = "",
  var element_name: String? = "",
):Parcelable {

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // A marker int precedes the position; only a present position is written after it
    val position = component_position
    if (position != null) {
      parcel.writeInt(1)
      parcel.writeInt(position)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(component_id)
    parcel.writeString(component_name)
    parcel.writeString(element_id)
    parcel.writeString(element_name)
  }

  override fun describeContents(): Int = 0

  companion object CREATOR:DcComponentInfoCreator()

  open class DcComponentInfoCreator:Parcelable.Creator<DcComponentInfo> {
    override fun createFromParcel(source: Parcel): DcComponentInfo {
      with(source) {
        // A flag of 0 yields a null position without reading on. Otherwise the next int is read,
        // so a position of 0 is written as flags 1,0 and comes back as 0.
        return DcComponentInfo(
          if (readInt() == 0) null else readInt(),
          readString(), readString(),
          readString(), readString()
        )
      }
    }

    override fun newArray(size: Int): Array<DcComponentInfo?>
        = arrayOfNulls(size)

  }

  /**
   * 把 dc_component 上下文拼成 url param（&component_id=...&component_name=...&element_id=...&element_name=...）。
   */
  fun buildUrlParams(): String {
    // Each null becomes an empty value before encoding. Each pair starts with &, ready to append
    // to an existing query.
    return "&component_id=${URLEncoder.encode(component_id ?: "", "UTF-8")}" +
          "&component_name=${URLEncoder.encode(component_name ?: "", "UTF-8")}" +
          "&element_id=${URLEncoder.encode(element_id ?: "", "UTF-8")}" +
          "&element_name=${URLEncoder.encode(element_name ?: "", "UTF-8")}"
  }
}
