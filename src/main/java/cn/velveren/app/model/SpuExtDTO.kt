/*
 * Carries extended product attributes and moves them across an Android Parcel. Equality and
 * hashing cover all thirteen fields. writeToParcel emits the fields in constructor order, and
 * createFromParcel must read them back in exactly that order, because the Parcel stores no field
 * names. Nullable numbers and booleans are prefixed with a presence marker.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable

data class SpuExtDTO(
    var subTitle: String?,
    var subETitle: String?,
    var priority: String?,
    var temperature: Int?,
    var status: Int?,
    var giveaway: Boolean?,
    var deliveryAttr: Int?,
    var sevenDaysReturn: Boolean?,
    var ticketId: String?,
    var weight: String?,
    var departmentId: String?,
    var detailVideos: MutableList<String>?,
    var isRoutine: Boolean?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Compares every field with ==, so detailVideos counts as equal when both lists are null or
     * hold equal strings in the same order.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SpuExtDTO) return false

        if (this.subTitle != other.subTitle) return false
        if (this.subETitle != other.subETitle) return false
        if (this.priority != other.priority) return false
        if (this.temperature != other.temperature) return false
        if (this.status != other.status) return false
        if (this.giveaway != other.giveaway) return false
        if (this.deliveryAttr != other.deliveryAttr) return false
        if (this.sevenDaysReturn != other.sevenDaysReturn) return false
        if (this.ticketId != other.ticketId) return false
        if (this.weight != other.weight) return false
        if (this.departmentId != other.departmentId) return false
        if (this.detailVideos != other.detailVideos) return false
        if (this.isRoutine != other.isRoutine) return false
        return true
    }

    /**
     * Folds each field's hash into the running result with the multiplier 31, using 0 for nulls,
     * over the same fields that equals checks.
     */
    override fun hashCode(): Int {
        var result = subTitle?.hashCode() ?: 0
        result = 31 * result + (subETitle?.hashCode() ?: 0)
        result = 31 * result + (priority?.hashCode() ?: 0)
        result = 31 * result + (temperature?.hashCode() ?: 0)
        result = 31 * result + (status?.hashCode() ?: 0)
        result = 31 * result + (giveaway?.hashCode() ?: 0)
        result = 31 * result + (deliveryAttr?.hashCode() ?: 0)
        result = 31 * result + (sevenDaysReturn?.hashCode() ?: 0)
        result = 31 * result + (ticketId?.hashCode() ?: 0)
        result = 31 * result + (weight?.hashCode() ?: 0)
        result = 31 * result + (departmentId?.hashCode() ?: 0)
        result = 31 * result + (detailVideos?.hashCode() ?: 0)
        result = 31 * result + (isRoutine?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(this.subTitle)
        out.writeString(this.subETitle)
        out.writeString(this.priority)
        // For a nullable Int the inner writeInt(1) runs before the outer call, so temperature 5 is
        // written as 1 then 5, and null as a single 0.
        out.writeInt(if (this.temperature == null) {
            0
        } else {
            out.writeInt(1)
            this.temperature!!
        })
        out.writeInt(if (this.status == null) {
            0
        } else {
            out.writeInt(1)
            this.status!!
        })
        // Booleans use the same marker scheme with the value stored as 1 or 0, so giveaway false
        // becomes 1 then 0.
        out.writeInt(if (this.giveaway == null) {
            0
        } else {
            out.writeInt(1)
            if (this.giveaway!!) 1 else 0
        })
        out.writeInt(if (this.deliveryAttr == null) {
            0
        } else {
            out.writeInt(1)
            this.deliveryAttr!!
        })
        out.writeInt(if (this.sevenDaysReturn == null) {
            0
        } else {
            out.writeInt(1)
            if (this.sevenDaysReturn!!) 1 else 0
        })
        out.writeString(this.ticketId)
        out.writeString(this.weight)
        out.writeString(this.departmentId)
        // writeStringList accepts null and createStringArrayList gives null back, so detailVideos
        // needs no separate marker.
        out.writeStringList(this.detailVideos)
        out.writeInt(if (this.isRoutine == null) {
            0
        } else {
            out.writeInt(1)
            if (this.isRoutine!!) 1 else 0
        })
    }

    companion object CREATOR : Parcelable.Creator<SpuExtDTO> {
        override fun createFromParcel(parcel: Parcel): SpuExtDTO {
            // Each marker read decides whether a second int follows. Reading one slot too many or
            // too few shifts every later field, so this sequence must mirror writeToParcel.
            return SpuExtDTO(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null,
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() != 0) parcel.readInt() != 0 else null
                    )
        }

        /**
         * Returns a null-filled array of the requested length for the framework to fill.
         */
        override fun newArray(size: Int): Array<SpuExtDTO?> {
            return arrayOfNulls(size)
        }
    }
}
