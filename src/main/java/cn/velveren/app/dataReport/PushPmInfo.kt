/*
 * Holds four optional string IDs, each paired with an optional Long timestamp, and moves them
 * through a Parcel. writeToParcel writes all four strings first, then each timestamp as a presence
 * marker followed by its value. createFromParcel reads back in exactly that order. Omitted
 * constructor arguments default to an empty string or zero, but every field still accepts null.
 */
package cn.velveren.app.dataReport

import android.os.Parcel
import android.os.Parcelable

/**
 * Package : cn.velveren.app.dataReport
 * Class : PushPmInfo
 *
 */
class PushPmInfo (
    var push_id : String? = "",
    var pm_id : String? = "",
    var apsmtsId	: String?="",
    var smtsId: String? = "",
    var pushIdTime: Long? = 0,
    var pmIdTime: Long? = 0,
    var apsmtsIdTime: Long? = 0,
    var smtsIdTime: Long? = 0
) : Parcelable{

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(push_id)
        dest.writeString(pm_id)
        dest.writeString(apsmtsId)
        dest.writeString(smtsId)

        // Parcel has no nullable-long write, so each timestamp gets an Int marker: 0 means null
        // and nothing follows, 1 means a long follows; for example pushIdTime = 5 writes 1 then 5,
        // and null writes only 0.
        if(pushIdTime == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(pushIdTime!!)
        }
        if(pmIdTime == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(pmIdTime!!)
        }
        if(apsmtsIdTime == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(apsmtsIdTime!!)
        }
        if(smtsIdTime == null){
            dest.writeInt(0)
        }else{
            dest.writeInt(1)
            dest.writeLong(smtsIdTime!!)
        }

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<PushPmInfo> = object : Parcelable.Creator<PushPmInfo> {
            override fun createFromParcel(source: Parcel): PushPmInfo {
                // Strings are read without !! so nulls survive the round trip; each timestamp
                // reads its marker first and reads a long only when the marker is nonzero.
                return PushPmInfo(
                    push_id = source.readString(),
                    pm_id = source.readString(),
                    apsmtsId = source.readString(),
                    smtsId = source.readString(),
                    pushIdTime =  if(source.readInt() == 0) null else source.readLong(),
                    pmIdTime = if(source.readInt() == 0) null else source.readLong(),
                    apsmtsIdTime = if(source.readInt() == 0) null else source.readLong(),
                    smtsIdTime = if(source.readInt() == 0) null else source.readLong()
                )
            }

            override fun newArray(size: Int): Array<PushPmInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
