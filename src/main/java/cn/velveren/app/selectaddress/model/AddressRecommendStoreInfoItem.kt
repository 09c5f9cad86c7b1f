/*
 * Holds one recommended store's address, region, coordinates, contact and identity fields, plus
 * three nested models, and parcels them by hand. writeToParcel writes each field in declaration
 * order. Strings are written directly. Each nullable boolean, number or nested model is written as
 * an int presence flag (0 for null, 1 otherwise), followed by the value only when it is present.
 * parseItem reads the fields back in exactly the same order, so any change to one side must be
 * mirrored in the other.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

/**
 * The defaults apply only when constructing in code. The parcel path passes every argument, so a
 * null read from a parcel stays null instead of becoming "" or -1. The three nested models have no
 * defaults and must always be given.
 */
data class AddressRecommendStoreInfoItem(
    val address: String? = "",
    val cityCode: String? = "",
    val cityName: String? = "",
    val districtCode: String? = "",
    val districtName: String? = "",
    val isDefault: Boolean? = false,
    val latitude: Double? = -1.0,
    val longitude: Double? = -1.0,
    val provinceCode: String? = "",
    val provinceName: String? = "",
    val storeAddress: String? = "",
    val storeBusiness: String? = "",
    val storeId: Long? = -1,
    val storeLogo: String? = "",
    val storeName: String? = "",
    val storeNum: Long? = -1,
    val storeTel: String? = "",
    val storeType: Long? = -1,
    val storeDeliveryModeVerifyData: StoreDeliveryModeVerifyModel?,
    val storeRecmdDeliveryTemplateData: StoreRecmdDeliveryTemplateModel?,
    var storeAreaBlockVerifyData: StoreAreaBlockVerifyModel?,
) : Parcelable {

    /**
     * Returns 0 because nothing special, such as a file descriptor, is flattened into the parcel.
     */
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(address)
            writeString(cityCode)
            writeString(cityName)
            writeString(districtCode)
            writeString(districtName)
            // A present Boolean takes two ints: the flag, then 1 or 0. For example, true writes
            // 1,1, false writes 1,0 and null writes a single 0.
            when (isDefault) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeInt(if (isDefault) 1 else 0)
                }
            }
            // A null coordinate writes no double at all, so the reader must check the flag before
            // calling readDouble.
            when (latitude) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeDouble(latitude)
                }
            }
            when (longitude) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeDouble(longitude)
                }
            }
            writeString(provinceCode)
            writeString(provinceName)
            writeString(storeAddress)
            writeString(storeBusiness)
            when (storeId) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(storeId)
                }
            }
            writeString(storeLogo)
            writeString(storeName)
            when (storeNum) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(storeNum)
                }
            }
            writeString(storeTel)
            when (storeType) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    writeLong(storeType)
                }
            }
            // The nested model writes its own fields inline right after the flag, with no class
            // name. The reader must therefore call that exact type's CREATOR.
            when (storeDeliveryModeVerifyData) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    storeDeliveryModeVerifyData.writeToParcel(dest, flags)
                }
            }
            when (storeRecmdDeliveryTemplateData) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    storeRecmdDeliveryTemplateData.writeToParcel(dest, flags)
                }
            }
            // Mutable property, so read it once before checking it
            val areaBlockVerifyData = storeAreaBlockVerifyData
            when (areaBlockVerifyData) {
                null -> writeInt(0)
                else -> {
                    writeInt(1)
                    areaBlockVerifyData.writeToParcel(dest, flags)
                }
            }
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressRecommendStoreInfoItem> = ItemCreator()

        private class ItemCreator : Parcelable.Creator<AddressRecommendStoreInfoItem> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                parseItem()
            }

            override fun newArray(size: Int) = newItemArray(size)
        }

        /**
         * The arguments are positional and consume the parcel sequentially. Reordering any read
         * shifts every read after it and corrupts the whole item.
         */
        private fun Parcel.parseItem() = AddressRecommendStoreInfoItem(
            readString(),
            readString(),
            readString(),
            readString(),
            readString(),
            when (readInt()) {
                // Any non-zero flag counts as present, which covers the 1 the writer emits. The
                // second int is then turned into a Boolean, with 0 meaning false.
                0 -> null
                else -> readInt() != 0
            },
            when (readInt()) {
                0 -> null
                else -> readDouble()
            },
            when (readInt()) {
                0 -> null
                else -> readDouble()
            },
            readString(),
            readString(),
            readString(),
            readString(),
            when (readInt()) {
                0 -> null
                else -> readLong()
            },
            readString(),
            readString(),
            when (readInt()) {
                0 -> null
                else -> readLong()
            },
            readString(),
            when (readInt()) {
                0 -> null
                else -> readLong()
            },
            when (readInt()) {
                // The nested creator continues reading from this same parcel at its current
                // position and leaves it positioned at the next flag.
                0 -> null
                else -> StoreDeliveryModeVerifyModel.CREATOR.createFromParcel(this@parseItem)
            },
            when (readInt()) {
                0 -> null
                else -> StoreRecmdDeliveryTemplateModel.CREATOR.createFromParcel(this@parseItem)
            },
            when (readInt()) {
                0 -> null
                else -> StoreAreaBlockVerifyModel.CREATOR.createFromParcel(this@parseItem)
            },
        )

        /**
         * The array starts filled with nulls; callers fill it in.
         */
        private fun newItemArray(size: Int): Array<AddressRecommendStoreInfoItem?> = arrayOfNulls(size)
    }
}
