/*
 * Holds one record made of a flag, four nullable nested objects and two lists, and converts it to
 * and from an Android Parcel. writeToParcel writes the fields in a fixed order: an int flag before
 * each nullable object and an int count before each list. CREATOR.createFromParcel reads them back
 * in that same order, so both methods must change together. Each nested type encodes and decodes
 * itself through its own writeToParcel and CREATOR.
 */
package cn.velveren.app.order.model

import android.os.Parcel
import android.os.Parcelable

data class RightsInfo(
    var hasLogisticsButton: Boolean = false,
    var logisticsVO: OrderReturnLogisticsVO?,
    var rightsSendBackAddress: RightsSendBackAddress?,
    var rights: Rights?,
    var rightsItem: List<RightsItem>,
    var rightsHistoryList: List<RightsHistory>,
    var rightsRefund: RightsRefund?
) : Parcelable {

    /**
     * Returning 0 declares that the parcel holds no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The boolean is stored as 1 or 0; the reader treats any nonzero int as true.
        out.writeInt(if (hasLogisticsButton) 1 else 0)
        // A 0 marks null with nothing after it, while a 1 is followed by the object's own
        // encoding; createFromParcel tests for this same 0.
        if (this.logisticsVO == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            logisticsVO!!.writeToParcel(out, flags)
        }
        if (this.rightsSendBackAddress == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rightsSendBackAddress!!.writeToParcel(out, flags)
        }
        if (this.rights == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rights!!.writeToParcel(out, flags)
        }
        // The count comes before the elements, so a list of two items writes 2 and then both
        // items, and an empty list writes only 0.
        out.writeInt(this.rightsItem.size)
        for (e in rightsItem) {
            e.writeToParcel(out, flags)
        }
        out.writeInt(this.rightsHistoryList.size)
        for (e in rightsHistoryList) {
            e.writeToParcel(out, flags)
        }
        if (this.rightsRefund == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            rightsRefund!!.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RightsInfo> = object : Parcelable.Creator<RightsInfo> {
            override fun createFromParcel(parcel: Parcel): RightsInfo {
                val hasLogisticsButton = parcel.readInt() != 0
                val logisticsVO = if (parcel.readInt() == 0) null
                else OrderReturnLogisticsVO.CREATOR.createFromParcel(parcel)
                val rightsSendBackAddress = if (parcel.readInt() == 0) null
                else RightsSendBackAddress.CREATOR.createFromParcel(parcel)
                val rights = if (parcel.readInt() == 0) null
                else Rights.CREATOR.createFromParcel(parcel)
                val rightsItemSize = parcel.readInt()
                // The count read from the parcel sets the list capacity and the number of elements
                // decoded.
                val rightsItem = ArrayList<RightsItem>(rightsItemSize).apply {
                    for (i in 0 until rightsItemSize) {
                        add(RightsItem.CREATOR.createFromParcel(parcel))
                    }
                }
                val historyListSize = parcel.readInt()
                val rightsHistoryList = ArrayList<RightsHistory>(historyListSize).apply {
                    for (i in 0 until historyListSize) {
                        add(RightsHistory.CREATOR.createFromParcel(parcel))
                    }
                }
                val rightsRefund = if (parcel.readInt() == 0) null
                else RightsRefund.CREATOR.createFromParcel(parcel)
                // The arguments follow the constructor's parameter order, which is also the order
                // they were read.
                return RightsInfo(
                    hasLogisticsButton,
                    logisticsVO, rightsSendBackAddress, rights, rightsItem, rightsHistoryList, rightsRefund
                )
            }

            override fun newArray(size: Int): Array<RightsInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
