/*
 * Holds one pickup site's store, city, site, address and coordinate values as strings, and lets it
 * cross Android component boundaries as a Parcel. writeToParcel writes all 25 properties in
 * declaration order, and CREATOR.createFromParcel reads them back by position in that same order.
 * The two sequences must stay aligned: adding, removing or reordering a property in one but not
 * the other shifts every later value into the wrong property.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * Only storeId, storeNum and storeType are non-null; every other property may be null and is
 * carried through the parcel as null.
 */
data class PickUpSiteInfoVO(
    val storeId: String,
    val storeName: String?,
    val storeNum: String,
    val storeNameEn: String?,
    val storeType: String,
    val storeTypeName: String?,
    val cityName: String?,
    val cityNameEn: String?,
    val cityCode: String?,
    val storeDeliveryPickupSiteInfoId: String?,
    val storeDeliveryId: String?,
    val pickUpSiteId: String?,
    val performanceTemplateId: String?,
    val siteName: String?,
    val siteNameEn: String?,
    val siteTel: String?,
    val address: String?,
    val addressEn: String?,
    val areaName: String?,
    val countyCode: String?,
    val countyName: String?,
    val latitude: String?,
    val longitude: String?,
    val provinceCode: String?,
    val provinceName: String?
) : Parcelable {

    companion object CREATOR : Parcelable.Creator<PickUpSiteInfoVO> {
        override fun createFromParcel(parcel: Parcel): PickUpSiteInfoVO {
            // Arguments are read positionally, so the first, third and fifth reads feed storeId,
            // storeNum and storeType. Those reads are asserted non-null, and a parcel holding null
            // in any of those slots throws a NullPointerException here.
            return PickUpSiteInfoVO(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),  // pickUpSiteId
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),  // areaName
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        /**
         * Returns an array of the requested size with every slot null, for the caller to fill.
         */
        override fun newArray(size: Int): Array<PickUpSiteInfoVO?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 0 because every property is a string and no file descriptor is written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the read order in createFromParcel exactly; for example,
     * swapping latitude and longitude here alone would silently exchange them after unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(storeId)
        parcel.writeString(storeName)
        parcel.writeString(storeNum)
        parcel.writeString(storeNameEn)
        parcel.writeString(storeType)
        parcel.writeString(storeTypeName)
        parcel.writeString(cityName)
        parcel.writeString(cityNameEn)
        parcel.writeString(cityCode)
        parcel.writeString(storeDeliveryPickupSiteInfoId)
        parcel.writeString(storeDeliveryId)
        parcel.writeString(pickUpSiteId)
        parcel.writeString(performanceTemplateId)
        parcel.writeString(siteName)
        parcel.writeString(siteNameEn)
        parcel.writeString(siteTel)
        parcel.writeString(address)
        parcel.writeString(addressEn)
        parcel.writeString(areaName)
        parcel.writeString(countyCode)
        parcel.writeString(countyName)
        parcel.writeString(latitude)
        parcel.writeString(longitude)
        parcel.writeString(provinceCode)
        parcel.writeString(provinceName)
    }
}
