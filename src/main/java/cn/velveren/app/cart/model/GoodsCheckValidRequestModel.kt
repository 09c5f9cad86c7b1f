/*
 * Bundles a user id, a floor number, the cart lines and store details into one check request that
 * can be parcelled. Nested items are written by their own writeToParcel methods and read back
 * through their CREATORs, inline in the same Parcel.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

data class GoodsCheckValidRequestModel(
    val uid: String,
    val floorId: Int,
    val goodsList: List<GoodsCheckValidModel>,
    val storeInfo: StoreRequestInfoModel
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            (0 until parcel.readInt()).map {
                GoodsCheckValidModel.CREATOR.createFromParcel(parcel)
            },
            StoreRequestInfoModel.CREATOR.createFromParcel(parcel)) {
    }

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uid)
        out.writeInt(floorId)
        // The count comes first so that the constructor knows how many items to read before it
        // reaches the store info. For example, two goods write 2, then each item's fields, then
        // storeInfo.
        out.writeInt(goodsList.size)
        goodsList.forEach { item ->
            item.writeToParcel(out, flags)
        }
        storeInfo.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<GoodsCheckValidRequestModel> {
            override fun createFromParcel(parcel: Parcel): GoodsCheckValidRequestModel {
                return GoodsCheckValidRequestModel(parcel)
            }

            override fun newArray(size: Int): Array<GoodsCheckValidRequestModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
