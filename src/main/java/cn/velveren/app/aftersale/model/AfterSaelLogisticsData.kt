/*
 * A parcelable record with a title flag, a content string and an id. writeToParcel writes the flag
 * as an int and then the two strings. The creator reads them back in that same order to rebuild
 * the object.
 */
package cn.velveren.app.aftersale.model

import android.os.Parcel
import android.os.Parcelable

data class AfterSaelLogisticsData(
    var isTitle:Boolean = false,
    var content:String = "顺丰物流",//快递公司
    var id: String = "12345"
): Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The write order here (flag, content, id) must match the reads in createFromParcel. The
     * boolean is written as 1 or 0.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (this.isTitle) 1 else 0)
        out.writeString(this.content)
        out.writeString(this.id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AfterSaelLogisticsData> = AfterSaelLogisticsDataCreator()
        private class AfterSaelLogisticsDataCreator : Parcelable.Creator<AfterSaelLogisticsData> {
            override fun createFromParcel(parcel: Parcel): AfterSaelLogisticsData {
                // Any nonzero int read back gives isTitle true, so only a written 0 restores
                // false.
                return AfterSaelLogisticsData(
                    isTitle = parcel.readInt() != 0,
                    content = parcel.readString() ,
                    id = parcel.readString())
            }

            override fun newArray(size: Int): Array<AfterSaelLogisticsData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
