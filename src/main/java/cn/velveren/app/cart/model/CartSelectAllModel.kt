/*
 * Parcels a required list of store goods as an int count followed by each entry, with no null
 * flag. Each entry is delegated to the store goods model's writeToParcel and CREATOR.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable

data class CartSelectAllModel(
        val storeGoods: List<CartStoreGoodsModel>
) : Parcelable {
        companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<CartSelectAllModel> = SelectAllParcelCreator()

                open class SelectAllParcelCreator : Parcelable.Creator<CartSelectAllModel> {
                        public open override fun createFromParcel(parcel: Parcel): CartSelectAllModel {
                                return readModel(parcel)
                        }

                        public open override fun newArray(size: Int): Array<CartSelectAllModel?> {
                                return createArray(size)
                        }

                        // The leading int is the count written by writeToParcel; zero gives an
                        // empty list, and entries are read in the same index order they were
                        // written.
                        private fun readModel(parcel: Parcel): CartSelectAllModel {
                                return CartSelectAllModel(ArrayList(List(parcel.readInt()) { CartStoreGoodsModel.CREATOR.createFromParcel(parcel) }))
                        }

                        private fun createArray(size: Int): Array<CartSelectAllModel?> {
                                return arrayOfNulls<CartSelectAllModel>(size)
                        }
                }
        }

        public override fun describeContents(): Int {
                return 0
        }

        /**
         * Unlike the nullable lists in the recommend models, no presence flag is written here, so
         * the reader must not expect one before the count.
         */
        public override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(this.storeGoods.size)
                var i = 0
                val size = this.storeGoods.size
                while (i < size) {
                        this.storeGoods[i].writeToParcel(out, flags)
                        i++
                }
        }
}
