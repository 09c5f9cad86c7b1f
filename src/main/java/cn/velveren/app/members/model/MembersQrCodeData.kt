/*
 * Holds a member card number with an optional QR code string and timestamp, and passes them
 * through an Android Parcel. The constructor that takes a Parcel must read the fields in exactly
 * the order that writeToParcel writes them.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 会员二维码
 */
class MembersQrCodeData(cardNo: String, qrCode: String?, timestamp: Long?) : Parcelable {

    var cardNo: String = cardNo
    var qrCode: String? = qrCode

    var timestamp: Long? = timestamp

    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readString(), if (parcel.readInt() == 0) null else parcel.readLong())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: android.os.Parcel, flags: Int) {
        out.run {
            writeString(cardNo)
            writeString(qrCode)

            // An int flag, 1 followed by the long or just 0, lets a null timestamp be told apart
            // when the parcel is read back.
            timestamp?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<MembersQrCodeData> {
        override fun createFromParcel(parcel: Parcel): MembersQrCodeData {
            return MembersQrCodeData(parcel)
        }

        override fun newArray(size: Int): Array<MembersQrCodeData?> {
            return arrayOfNulls(size)
        }
    }

}
