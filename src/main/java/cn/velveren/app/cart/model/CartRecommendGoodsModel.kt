/*
 * Carries one page of recommended goods with paging fields and moves it through Android Parcels.
 * writeToParcel emits the fields in declaration order, and the nested creator's readModel reads
 * them back in that same order, so both must change together. List items go through the item
 * model's own writeToParcel and CREATOR.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

/**
 * 购物车商品推荐商品
 */
data class CartRecommendGoodsModel(
    val algId: String?,
    val spuItemsList: List<CartRecommendGoodsInfoModel>?,
    val isNextPage: Boolean? = false,
    val pageNum: Int? = -1,
    val pageSize: Int? = -1,
    val totalCount: Int? = -1
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where the Android framework looks
         * for it when unparcelling.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CartRecommendGoodsModel> = RecommendGoodsParcelCreator()

        open class RecommendGoodsParcelCreator : Parcelable.Creator<CartRecommendGoodsModel> {
            public open override fun createFromParcel(parcel: Parcel): CartRecommendGoodsModel {
                return readModel(parcel)
            }

            public open override fun newArray(size: Int): Array<CartRecommendGoodsModel?> {
                return createArray(size)
            }

            // Every argument is passed explicitly, so a null flag yields null rather than the -1
            // or false defaults. For example, pageNum 3 reads as ints 1 then 3, and an empty list
            // reads as 1 then 0, which gives an empty list rather than null.
            private fun readModel(parcel: Parcel): CartRecommendGoodsModel {
                // Nullable values are preceded by a presence flag
                return CartRecommendGoodsModel(parcel.readString()
                        , (if (parcel.readInt() == 0) null else ArrayList(List(parcel.readInt()) { CartRecommendGoodsInfoModel.CREATOR.createFromParcel(parcel) }))
                        , (if (parcel.readInt() == 0) null else parcel.readInt() != 0)
                        , (if (parcel.readInt() == 0) null else parcel.readInt())
                        , (if (parcel.readInt() == 0) null else parcel.readInt())
                        , (if (parcel.readInt() == 0) null else parcel.readInt()))
            }

            private fun createArray(size: Int): Array<CartRecommendGoodsModel?> {
                return arrayOfNulls<CartRecommendGoodsModel>(size)
            }
        }
    }

    public override fun describeContents(): Int {
        return 0
    }

    public override fun writeToParcel(out: Parcel, flags: Int) {
        // algId gets no flag because writeString can carry null; the list writes a flag, then a
        // count, then each item in index order.
        out.writeString(algId)
        if (spuItemsList == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(spuItemsList.size)
            var i = 0
            val size = spuItemsList.size
            while (i < size) {
                spuItemsList[i].writeToParcel(out, flags)
                i++
            }
        }
        if (isNextPage == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            // The Boolean is stored as an int after its presence flag, 1 for true and 0 for false.
            out.writeInt(if (isNextPage) 1 else 0)
        }
        if (pageNum == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageNum)
        }
        if (pageSize == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(pageSize)
        }
        if (totalCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(totalCount)
        }
    }
}
