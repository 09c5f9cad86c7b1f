/*
 * Carries an optional integer identity through a Parcel: writing puts a presence flag first, 0 for
 * null and 1 otherwise, then the value only when present.
 */
package cn.velveren.app.personalcenter.model

import android.os.Parcel
import android.os.Parcelable

data class UserIdentityData(val userIdentity: Int?): Parcelable {
    override fun writeToParcel(out: Parcel, index: Int) {
        if(userIdentity == null){
            out.writeInt(0)
        }else{
            out.writeInt(1)
            out.writeInt(this.userIdentity)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserIdentityData> {
        override fun createFromParcel(parcel: Parcel): UserIdentityData {
            // The flag is read first, so a second int is consumed only when the flag is non-zero.
            return UserIdentityData(if(parcel.readInt()==0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<UserIdentityData?> {
            return arrayOfNulls(size)
        }
    }
}
