/*
 * Holds the refund details of an order and makes them Parcelable. All sixteen fields are written
 * as ints or strings in declaration order, and the nested creator reads them back positionally in
 * that order. No tags or field names are stored.
 */
package cn.velveren.app.order.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * 退款信息
 */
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
    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match the constructor argument order in createFromParcel exactly. If two Int
     * fields were swapped on one side only, their values would silently land in the wrong
     * properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(callbackTime)
        parcel.writeString(channel)
        parcel.writeString(channelTrxNo)
        parcel.writeString(createTime)
        parcel.writeInt(refundAmount)
        parcel.writeString(refundDesc)
        parcel.writeString(refundNo)
        parcel.writeInt(refundStatus)
        parcel.writeString(refundStatusDesc)
        parcel.writeString(refundStatusName)
        parcel.writeInt(requestTime)
        parcel.writeString(rightsStatusName)
        parcel.writeInt(successTime)
        parcel.writeString(traceNo)
        parcel.writeString(updateTime)
        parcel.writeInt(userRightsStatus)
    }

    companion object {
        @JvmField
        val CREATOR = RightsRefundCreator()
    }

    class RightsRefundCreator : Parcelable.Creator<RightsRefund> {
        /**
         * Every string read uses !!, so a null string in the parcel throws NullPointerException
         * here. writeToParcel only writes the non-null String properties, so a round trip through
         * this class keeps them non-null.
         */
        override fun createFromParcel(parcel: Parcel): RightsRefund {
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

        override fun newArray(size: Int): Array<RightsRefund?> {
            return arrayOfNulls(size)
        }
    }
}
