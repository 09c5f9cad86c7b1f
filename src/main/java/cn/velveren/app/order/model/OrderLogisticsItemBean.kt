/*
 * Pairs an id with an optional name and lets it travel between Android components inside a Parcel.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class OrderLogisticsItemBean(
        var id: String,
        var name: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OrderLogisticsItemBean> = object : Parcelable.Creator<OrderLogisticsItemBean> {
            override fun createFromParcel(parcel: Parcel): OrderLogisticsItemBean {
                // Fields must be read in the order writeToParcel wrote them, id then name;
                // changing the order on either side alone breaks the round trip.
                return OrderLogisticsItemBean(
                        parcel.readString()!!,
                        parcel.readString())
            }

            override fun newArray(size: Int): Array<OrderLogisticsItemBean?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
        out.writeString(name)
    }
}
