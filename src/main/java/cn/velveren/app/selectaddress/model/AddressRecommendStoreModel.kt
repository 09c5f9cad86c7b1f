/*
 * Wraps a list of recommended stores for passing through a Parcel. writeToParcel writes the list
 * size, then writes each item inline through the item's own writeToParcel. parseModel reads that
 * size and rebuilds that many items with the item CREATOR, in the same order.
 */
package cn.velveren.app.selectaddress.model

import android.os.Parcel
import android.os.Parcelable

data class AddressRecommendStoreModel(
    val storeList: List<AddressRecommendStoreInfoItem> = arrayListOf(),
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        // The count prefix tells the reader how many items follow. An empty list writes only 0.
        writeInt(storeList.size)
        storeList.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<AddressRecommendStoreModel> = ModelCreator()

        private class ModelCreator : Parcelable.Creator<AddressRecommendStoreModel> {

            override fun createFromParcel(parcel: Parcel) = parcel.run {
                parseModel()
            }

            override fun newArray(size: Int) = newModelArray(size)
        }

        private fun Parcel.parseModel() = AddressRecommendStoreModel(
            List(readInt()) { AddressRecommendStoreInfoItem.CREATOR.createFromParcel(this@parseModel) },
        )

        private fun newModelArray(size: Int): Array<AddressRecommendStoreModel?> = arrayOfNulls(size)
    }
}
