/*
 * Wraps a nullable list of recommended-goods pages and parcels it as a presence flag, then a
 * count, then each page through that page model's own writeToParcel and CREATOR.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 购物车商品推荐Model
 */
data class CartRecommendModel(
    val dataList: List<CartRecommendGoodsModel>?,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CartRecommendModel> = RecommendParcelCreator()

        open class RecommendParcelCreator : Parcelable.Creator<CartRecommendModel> {
            public open override fun createFromParcel(parcel: Parcel): CartRecommendModel {
                return readModel(parcel)
            }

            public open override fun newArray(size: Int): Array<CartRecommendModel?> {
                return createArray(size)
            }

            // The flag is read first: 0 means the list was null and nothing more is read.
            // Otherwise the count sizes the list and each page is read in turn, so an empty list
            // round-trips as empty rather than null.
            private fun readModel(parcel: Parcel): CartRecommendModel {
                return CartRecommendModel((if (parcel.readInt() == 0) null else ArrayList(List(parcel.readInt()) { CartRecommendGoodsModel.CREATOR.createFromParcel(parcel) })))
            }

            private fun createArray(size: Int): Array<CartRecommendModel?> {
                return arrayOfNulls<CartRecommendModel>(size)
            }
        }
    }

    /**
     * Zero declares no special contents, such as file descriptors.
     */
    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        if (dataList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(dataList.size)
            var i = 0
            val size = dataList.size
            while (i < size) {
                dataList[i].writeToParcel(out, flags)
                i++
            }
        }
    }
}
