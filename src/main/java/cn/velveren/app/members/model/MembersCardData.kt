/*
 * Holds one member's profile and card fields, all mutable with empty, zero or false defaults.
 * Parceling carries none of them: writeToParcel writes only the int 1, and MembersCardDataCreator
 * reads it back into a fresh default instance.
 */
package cn.velveren.app.members.model

import android.os.Parcel
import android.os.Parcelable

class MembersCardData() : Parcelable {
    var uid: String = ""
    var headUrl: String = ""
    var memCode: String = ""
    var memCodeImg: String = ""
    var memName: String = ""
    var lastName: String = ""
    var firstName: String = ""
    var cardName: String = ""
    var cardType: Int = 0
    var cardStatus: Int = 0
    var joinTime: Long = 0
    var expireTime: Long = 0
    var autoRenew: Boolean = false
    var memType: Int = 0
    var payChannel: String = ""
    var storeId: String = ""
    var storeName: String = ""
    var mainCardAutoRenew: Boolean = false

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Exactly one int must be written, since the creator reads exactly one and
        // MemberCardDetailsData reads the next card right after it.
        out.writeInt(1)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MembersCardData> = MembersCardDataCreator()
    }
}
