/*
 * Holds one recommended goods entry for the cart and copies it through an Android Parcel by hand.
 * writeToParcel writes every property in a fixed order, and CREATOR.createFromParcel reads them
 * back in that same order, so the two must change together: adding, removing or reordering a field
 * on one side shifts every later read. Nullable values carry a leading 0/1 presence int, Booleans
 * are stored as ints, and lists are written as a presence flag, an element count, then each
 * element through its own parcel writer.
 */
package cn.velveren.app.cart.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.decoration.adapter.ViewTypeProvider
import cn.velveren.app.model.BeltInfo
import cn.velveren.app.model.LimitInfo
import cn.velveren.app.model.PriceInfo
import cn.velveren.app.model.SpuExtDTO
import cn.velveren.app.model.StockInfo
import cn.velveren.app.model.TagInfo
import cn.velveren.app.product.getEffectivePrice
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

/**
 * Several properties are var, so they can change after construction. The data class equals,
 * hashCode and copy cover all constructor properties, including these mutable ones and the nested
 * lists.
 */
data class CartRecommendGoodsInfoModel(
    val spuId: Long?,
    val skuId: Long?,
    var algId: String? = "",
    val storeId: Long? = -1,
    val storeInfo: StoreRequestInfoModel?,
    val title: String? = "",
    val subTitle: String? = "",
    val deliveryAttr: Int,
    var masterBizType: Int,
    val image: String? = "",
    var giveaway: Boolean?,
    var isPutOnSale: Boolean?,
    var isAvailable: Boolean?,
    var tagInfo: List<TagInfo>?,
    var priceInfo: List<PriceInfo>?,
    var stockInfo: StockInfo?,
    var isStock: Boolean?,
    var limitInfo: List<LimitInfo>?,
    var purchaseLimitText: String?,
    var purchaseMinText: String?,
    var isPresell: Boolean?,
    val viceBizType: Int?,
    var spuExtDTO: SpuExtDTO?, // 商品扩展相关
    var isTicket: Boolean?, //用于判断是否是票务商品
    val beltInfo: List<BeltInfo>? // 腰带信息
) : Parcelable, ViewTypeProvider {

    /**
     * Every instance reports view type 1, so all entries of this model map to the same view type.
     */
    override fun getItemViewType(): Int = 1

    /**
     * Returns an empty string when spuExtDTO or its ticketId is null, so callers never receive
     * null.
     */
    fun getTicketId(): String {
        return this.spuExtDTO?.ticketId.orEmpty()
    }

    /**
     * Recomputed on every read from the current priceInfo, so reassigning priceInfo changes the
     * result with no cached value to refresh.
     */
    val productPrice: Long
        get() = getEffectivePrice(priceInfo)

    // 票务商品或 deliveryAttr 为 8 时视为迪士尼商品
    fun isDisneyProduct(): Boolean {
        // The Elvis operator binds more loosely than ||, so this reads as isTicket ?: (false ||
        // deliveryAttr == 8). A non-null isTicket is returned as is, and deliveryAttr is compared
        // with 8 only when isTicket is null. For example, isTicket = false with deliveryAttr = 8
        // gives false, while isTicket = null with deliveryAttr = 8 gives true.
        return this.isTicket ?: false || deliveryAttr == 8
    }


    /**
     * The second parameter holds the Parcelable flags despite its name and is passed unchanged to
     * each nested writer. Strings use writeString, which records null itself, so they need no
     * presence flag. Non-null primitives such as deliveryAttr and masterBizType are written bare.
     */
    override fun writeToParcel(out: Parcel, dest: Int) {

        // spuId
        if (spuId == null) out.writeInt(0) else {
            // The presence flag 1 comes before the value, and the reader treats any flag other
            // than 0 as present. For spuId = 42 the parcel gets 1 then 42; for null it gets only
            // 0.
            out.writeInt(1)
            out.writeLong(spuId)
        }

        // skuId
        if (skuId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(skuId)
        }

        // algId
        out.writeString(algId)

        // storeId
        if (storeId == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeLong(storeId)
        }

        // storeInfo
        if (storeInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            // The nested model writes its fields inline with no length prefix, so its CREATOR must
            // consume exactly what it writes, or every later field is misread. StockInfo and
            // SpuExtDTO below follow the same rule.
            storeInfo.writeToParcel(out, dest)
        }

        // title
        out.writeString(title)

        // subTitle
        out.writeString(subTitle)

        // deliveryAttr
        out.writeInt(deliveryAttr)

        // masterBizType
        out.writeInt(masterBizType)

        // image
        out.writeString(image)

        // giveAway
        if (giveaway == null) out.writeInt(0) else {
            out.writeInt(1)
            // A present Boolean takes two ints: the flag, then 1 for true or 0 for false. The
            // reader maps any nonzero second int to true.
            out.writeInt(if (giveaway!!) 1 else 0)
        }

        // isPutOnSale
        if (isPutOnSale == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isPutOnSale!!) 1 else 0)
        }

        // isAvailable
        if (isAvailable == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isAvailable!!) 1 else 0)
        }

        // tagInfo
        if (tagInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            // The count goes before the elements because the reader loops exactly that many times.
            // An empty list writes 1 then 0 and comes back as an empty list, not null.
            out.writeInt(tagInfo?.size ?: 0)
            tagInfo?.forEach {
                it.writeToParcel(out, dest)
            }
        }

        // priceInfo
        if (priceInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(priceInfo?.size ?: 0)
            priceInfo?.forEach {
                it.writeToParcel(out, dest)
            }
        }

        // stockInfo
        if (stockInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            stockInfo?.writeToParcel(out, dest)
        }

        // isStock
        if (isStock == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isStock!!) 1 else 0)
        }

        // limitInfo
        if (limitInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(limitInfo?.size ?: 0)
            limitInfo?.forEach {
                it.writeToParcel(out, dest)
            }
        }

        // purchaseLimitText
        out.writeString(purchaseLimitText)

        // purchaseMinText
        out.writeString(purchaseMinText)

        // isPresell
        if (isPresell == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if (isPresell!!) 1 else 0)
        }

        // viceBizType
        if (viceBizType == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(viceBizType)
        }

        // spuExtDTO
        if(spuExtDTO == null) out.writeInt(0) else {
            out.writeInt(1)
            spuExtDTO?.writeToParcel(out, dest)
        }

        // isTicket
        if(isTicket == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(if(isTicket!!) 1 else 0)
        }
        // beltInfo
        if (beltInfo == null) out.writeInt(0) else {
            out.writeInt(1)
            // beltInfo is a val, so the null check smart-casts it and size can be read directly.
            out.writeInt(beltInfo.size)
            beltInfo?.forEach { it.writeToParcel(out, dest) }
        }
    }

    /**
     * Returns 0, so no special contents such as file descriptors are flagged.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable.Creator under the name CREATOR to rebuild instances, and other
     * code can reach it as CartRecommendGoodsInfoModel.CREATOR.
     */
    companion object CREATOR : Parcelable.Creator<CartRecommendGoodsInfoModel> {
        /**
         * Each presence flag is read just before the value it guards, in writeToParcel's order.
         * Constructor defaults never apply here because every argument is passed explicitly, so a
         * null algId or storeId comes back as null rather than "" or -1.
         */
        override fun createFromParcel(parcel: Parcel): CartRecommendGoodsInfoModel {
            // spuId
            val spuId = if (parcel.readInt() == 0) null else parcel.readLong()
            // skuID
            val skuId = if (parcel.readInt() == 0) null else parcel.readLong()
            // algId
            val algId = parcel.readString()
            // storeId
            val storeId = if (parcel.readInt() == 0) null else parcel.readLong()
            // storeInfo
            val storeInfo =
                if (parcel.readInt() == 0) null else StoreRequestInfoModel.CREATOR.createFromParcel(parcel)
            // title
            val productTitle = parcel.readString()
            // subTitle
            val productSubTitle = parcel.readString()
            // deliveryAttr
            val spuType = parcel.readInt()
            // masterBizType
            val bizType = parcel.readInt()
            // image
            val image = parcel.readString()
            // giveAway
            val giveaway = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // isPutOnSale
            val saleStatus = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // isAvailable
            val stockStatus = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // tagInfo
            val tagInfo = if(parcel.readInt() == 0) null else {
                // This reads the count that was written before the elements and rebuilds a new
                // mutable list in the stored order. The priceInfo and limitInfo blocks below
                // repeat this layout with their own CREATORs.
                val tagInfoSize = parcel.readInt()
                val list = mutableListOf<TagInfo>()
                for(i in 0 until tagInfoSize){
                    list.add(TagInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // priceInfo
            val priceInfo = if(parcel.readInt() == 0) null else {
                val priceInfoSize = parcel.readInt()
                val list = mutableListOf<PriceInfo>()
                for(i in 0 until priceInfoSize){
                    list.add(PriceInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // stockInfo
            val stockInfo = if(parcel.readInt() == 0) null else StockInfo.CREATOR.createFromParcel(parcel)
            // isStock
            val isStock = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // limitInfo
            val limitInfo = if(parcel.readInt() == 0) null else {
                val limitInfoSize = parcel.readInt()
                val list = mutableListOf<LimitInfo>()
                for(i in 0 until limitInfoSize){
                    list.add(LimitInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }
            // purchaseLimitText
            val purchaseLimitText = parcel.readString()
            // purchaseMinText
            val purchaseMinText = parcel.readString()
            // isPresell
            val isPresell = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // viceBizType
            val viceBizType = if(parcel.readInt() == 0) null else parcel.readInt()
            // spuExtDTO
            val spuExtDTO = if (parcel.readInt() == 0) null else SpuExtDTO.CREATOR.createFromParcel(parcel)
            // isTicket
            val isTicket = if(parcel.readInt() == 0) null else (parcel.readInt() != 0)
            // beltInfo
            val beltInfo = if (parcel.readInt() == 0) null else {
                // beltInfo is the last value written, so after this loop the parcel position sits
                // just past this object's data.
                val size = parcel.readInt()
                val list = mutableListOf<BeltInfo>()
                for (i in 0 until size) {
                    list.add(BeltInfo.CREATOR.createFromParcel(parcel))
                }
                list
            }

            // Named arguments map the locals, some under different names such as spuType and
            // bizType, back to their properties, so the argument order here need not match the
            // read order.
            return CartRecommendGoodsInfoModel(
                spuId = spuId,
                skuId = skuId,
                algId = algId,
                storeId = storeId,
                storeInfo = storeInfo,
                title = productTitle,
                subTitle = productSubTitle,
                deliveryAttr = spuType,
                masterBizType = bizType,
                image = image,
                giveaway = giveaway,
                isPutOnSale = saleStatus,
                isAvailable = stockStatus,
                tagInfo = tagInfo,
                priceInfo = priceInfo,
                stockInfo = stockInfo,
                isStock = isStock,
                limitInfo = limitInfo,
                purchaseLimitText = purchaseLimitText,
                purchaseMinText = purchaseMinText,
                isPresell = isPresell,
                viceBizType = viceBizType,
                spuExtDTO = spuExtDTO,
                isTicket = isTicket,
                beltInfo = beltInfo
            )
        }

        /**
         * Returns a null-filled array of the requested size; size 0 gives an empty array.
         */
        override fun newArray(size: Int): Array<CartRecommendGoodsInfoModel?> {
            return arrayOfNulls(size)
        }
    }
}
