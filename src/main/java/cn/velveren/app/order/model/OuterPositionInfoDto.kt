/*
 * Carries an order id and a transporter's name, phone and coordinates, all as nullable strings,
 * across Android Parcels. writeToParcel writes the five strings in a fixed order and the private
 * creator reads them back in that same order, so the two must change together.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class OuterPositionInfoDto(
    var orderId: String?,
    var transporterLat: String?,
    var transporterLng: String?,
    var transporterName: String?,
    var transporterPhone: String?
) : Parcelable {

    private class OuterPositionInfoDtoCreator : Parcelable.Creator<OuterPositionInfoDto> {

        override fun createFromParcel(parcel: Parcel): OuterPositionInfoDto {
            // The argument order must match the write order in writeToParcel, or values land in
            // the wrong fields.
            return OuterPositionInfoDto(parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<OuterPositionInfoDto?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(orderId)
        out.writeString(transporterLat)
        out.writeString(transporterLng)
        out.writeString(transporterName)
        out.writeString(transporterPhone)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<OuterPositionInfoDto> = OuterPositionInfoDtoCreator()
    }
}
