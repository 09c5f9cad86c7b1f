/*
 * Moves a city entry and its nested list of PickUpSiteInfoVO items through an Android Parcel. The
 * four strings are written and read with writeString and readString, which carry null themselves.
 * The list follows as a count and then each item's own parcel form. The creator must read in the
 * same order that writeToParcel writes.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CityPickUpSiteEntity(
    val cityInitial: String?,
    val cityName: String?,
    val cityNameEn: String?,
    val cityCode: String?,
    val pickUpSiteInfoResponsesList: List<PickUpSiteInfoVO>,
) : Parcelable {
    private class CityPickUpSiteEntityCreator : Parcelable.Creator<CityPickUpSiteEntity> {
        override fun createFromParcel(parcel: Parcel): CityPickUpSiteEntity {
            val tmpCityInitial: String? = parcel.readString()
            val tmpCityName: String? = parcel.readString()
            val tmpCityNameEn: String? = parcel.readString()
            val tmpCityCode: String? = parcel.readString()
            return CityPickUpSiteEntity(
                cityInitial = tmpCityInitial,
                cityName = tmpCityName,
                cityNameEn = tmpCityNameEn,
                cityCode = tmpCityCode,
                pickUpSiteInfoResponsesList =
                mutableListOf<PickUpSiteInfoVO>().apply {
                    // Each element is rebuilt by PickUpSiteInfoVO.CREATOR, which has to consume
                    // exactly what that element's writeToParcel wrote, or every later element
                    // misaligns.
                    repeat(parcel.readInt()) { _ ->
                        add(PickUpSiteInfoVO.CREATOR.createFromParcel(parcel))
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<CityPickUpSiteEntity?> = arrayOfNulls(size)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(
        out: Parcel,
        flags: Int
    ) {
        out.writeString(cityInitial)
        out.writeString(cityName)
        out.writeString(cityNameEn)
        out.writeString(cityCode)
        val tmpPickUpSiteInfoResponsesList = pickUpSiteInfoResponsesList
        // The list is non-null, so no presence flag comes before the count; an empty list writes
        // just 0.
        out.writeInt(tmpPickUpSiteInfoResponsesList.size)
        tmpPickUpSiteInfoResponsesList.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<CityPickUpSiteEntity> = CityPickUpSiteEntityCreator()
    }

}
