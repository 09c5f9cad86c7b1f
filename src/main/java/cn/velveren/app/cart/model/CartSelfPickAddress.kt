/*
 * Holds a list of pick-up sites and parcels it as an int count followed by each site, using the
 * site entity's own writeToParcel and CREATOR for the entries.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartSelfPickAddress(val cityPickUpSiteList: List<CityPickUpSiteEntity>) : Parcelable {


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartSelfPickAddress> = SelfPickAddressParcelCreator()

        open class SelfPickAddressParcelCreator : Parcelable.Creator<CartSelfPickAddress> {
            public open override fun createFromParcel(parcel: Parcel): CartSelfPickAddress {
                return readModel(parcel)
            }

            public open override fun newArray(size: Int): Array<CartSelfPickAddress?> {
                return createArray(size)
            }

            // Reads the count, then that many sites in order. The layout has no null flag, so it
            // matches writeToParcel only while the list stays non-null.
            private fun readModel(parcel: Parcel): CartSelfPickAddress {
                return CartSelfPickAddress(ArrayList(List(parcel.readInt()) { CityPickUpSiteEntity.CREATOR.createFromParcel(parcel) }))
            }

            private fun createArray(size: Int): Array<CartSelfPickAddress?> {
                return arrayOfNulls<CartSelfPickAddress>(size)
            }
        }
    }

    /**
     * Zero means no file descriptors or other special contents are flagged.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(cityPickUpSiteList.size)
        var i = 0
        val size = cityPickUpSiteList.size
        while (i < size) {
            cityPickUpSiteList[i].writeToParcel(out, flags)
            i++
        }
    }
}
