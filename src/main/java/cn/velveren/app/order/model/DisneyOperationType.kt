/*
 * Defines order operations and makes them Parcelable by writing each constant's name and restoring
 * it with valueOf.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 订单操作
 *
 */
enum class DisneyOperationType : Parcelable {
    PAY,
    ACTIVATION,
    APPOINTMENT,
    COMMENTS,
    AGAIN_COMMENTS,
    APPLY_INVOICE,//申请发票
    SHOW_INVOICE;//显示发票

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes only the constant name, so createFromParcel must read it back with valueOf.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.name)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<DisneyOperationType> = object : Parcelable.Creator<DisneyOperationType> {
            override fun createFromParcel(parcel: Parcel): DisneyOperationType {
                // valueOf throws IllegalArgumentException if the string matches no constant.
                return DisneyOperationType.valueOf(parcel.readString())
            }

            override fun newArray(size: Int): Array<DisneyOperationType?> {
                return arrayOfNulls(size)
            }
        }
    }

}
