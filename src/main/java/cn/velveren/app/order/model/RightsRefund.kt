/*
 * Moves a sixteen-field refund record (amount, status codes, channel and trace identifiers, times
 * held as ints or strings) between Android components through a Parcel. writeToParcel emits ints
 * and strings in declaration order, and CREATOR reads them back in that same order. Adding,
 * removing or reordering a field therefore means changing both methods together, or every later
 * value is read into the wrong slot.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class RightsRefund(
    var callbackTime: Int,
    var channel: String,
    var channelTrxNo: String,
    var createTime: String,
    var refundAmount: Int,
    var refundDesc: String,
    var refundNo: String,
    var refundStatus: Int,
    var refundStatusDesc: String,
    var refundStatusName: String,
    var requestTime: Int,
    var rightsStatusName: String,
    var successTime: Int,
    var traceNo: String,
    var updateTime: String,
    var userRightsStatus: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * No null flags are written, because every property here has a non-null type.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(callbackTime)
        out.writeString(channel)
        out.writeString(channelTrxNo)
        out.writeString(createTime)
        out.writeInt(refundAmount)
        out.writeString(refundDesc)
        out.writeString(refundNo)
        out.writeInt(refundStatus)
        out.writeString(refundStatusDesc)
        out.writeString(refundStatusName)
        out.writeInt(requestTime)
        out.writeString(rightsStatusName)
        out.writeInt(successTime)
        out.writeString(traceNo)
        out.writeString(updateTime)
        out.writeInt(userRightsStatus)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightsRefund> = object : Parcelable.Creator<RightsRefund> {
            // Each readString() is forced with !!, so a null string slot throws
            // NullPointerException rather than yielding a half-built object.
            private fun parseFromParcel(parcel: Parcel): RightsRefund {
                return RightsRefund(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readInt()
                )
            }

            override fun createFromParcel(parcel: Parcel): RightsRefund = parseFromParcel(parcel)

            // Returns an array of nulls of the requested size for the framework to fill when it
            // unparcels a typed array of this class.
            override fun newArray(size: Int): Array<RightsRefund?> = arrayOfNulls(size)
        }
    }
}
