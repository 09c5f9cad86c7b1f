/*
 * Holds the personal-center counts, flags, text and a nested member card, and flattens them into
 * an Android Parcel and back. writeToParcel writes the fields in declaration order and the Parcel
 * constructor reads them in that same order, so any added or reordered field must change in both
 * places. CREATOR is the factory the framework calls to rebuild an instance.
 */
package cn.velveren.app.mine.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.members.model.MembersCardData

data class PersonalCenterData(
    var bulletLink: Int? = 1,
    var collectNum: Int = 0,
    var couponNum: Int = 0,
    var evaluateNum: Int = 0,
    var bindMemCard: Boolean = false,
    var jumpTheUrl: String? = "",
    var memInfo: MembersCardData = MembersCardData(),
    var pointNum: Int = 0,
    var renewCopy: String? = "",
    var returnGoodsNum: Int = 0,
    var showFamilyCard: Boolean = false,
    var upgradeCopy: String = "",
    var waitEvaluationNum: Int = 0,
    var waitPayNum: Int = 0,
    var waitReceiveNum: Int = 0,
    var waitSendNum: Int = 0,
    var bulletCopy: String = "",
    var serviceTime: String = "",
    var mainCardAutoRenew: Boolean = false//主卡是否开通了自动续费
) : Parcelable {
    /**
     * Reads in exactly the order writeToParcel writes. bulletLink is read as a flag then a value,
     * so a written null comes back as null, not the default 1. Any non-zero int is true. The !! on
     * upgradeCopy, bulletCopy and serviceTime throws if a null string is read at those positions.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString(),
        MembersCardData.CREATOR.createFromParcel(parcel),
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable bulletLink is written as a presence flag followed by the value
        val bulletLink = this.bulletLink
        if (bulletLink == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(bulletLink)
        }
        parcel.writeInt(collectNum)
        parcel.writeInt(couponNum)
        parcel.writeInt(evaluateNum)
        parcel.writeInt(if (bindMemCard) 1 else 0)
        parcel.writeString(jumpTheUrl)
        // The card writes its own fields inline here; the constructor reads them back with
        // MembersCardData.CREATOR at this same position.
        memInfo.writeToParcel(parcel, flags)
        parcel.writeInt(pointNum)
        parcel.writeString(renewCopy)
        parcel.writeInt(returnGoodsNum)
        parcel.writeInt(if (showFamilyCard) 1 else 0)
        parcel.writeString(upgradeCopy)
        parcel.writeInt(waitEvaluationNum)
        parcel.writeInt(waitPayNum)
        parcel.writeInt(waitReceiveNum)
        parcel.writeInt(waitSendNum)
        parcel.writeString(bulletCopy)
        parcel.writeString(serviceTime)
        parcel.writeInt(if (mainCardAutoRenew) 1 else 0)
    }

    override fun describeContents(): Int {
        // Returns 0, so no special contents such as file descriptors are declared.
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PersonalCenterData> {
            override fun createFromParcel(parcel: Parcel): PersonalCenterData {
                return PersonalCenterData(parcel)
            }

            override fun newArray(size: Int): Array<PersonalCenterData?> {
                // Gives size null slots for the framework to fill.
                return arrayOfNulls(size)
            }
        }
    }
}
