/*
 * Carries an id and optional name through an Android Parcel, writing both as strings and
 * rebuilding them via CREATOR in the same order.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

data class OrderLogisticsItemBean(
    var id: String,
    var name: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Reads in createFromParcel must follow this exact order.
        parcel.writeString(id)
        parcel.writeString(name)
    }


    class ParcelCreator : Parcelable.Creator<OrderLogisticsItemBean> {
        override fun createFromParcel(parcel: Parcel): OrderLogisticsItemBean {
            return OrderLogisticsItemBean(
                parcel.readString()!!, // id
                parcel.readString()  // name
            )
        }

        override fun newArray(size: Int): Array<OrderLogisticsItemBean?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * Exposes CREATOR as a static field, which Android looks up when unparceling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<OrderLogisticsItemBean> = ParcelCreator()
    }
}
