/*
 * Holds one goods record and carries it between Android components as a Parcel. The constructor
 * takes the product, price, stock, delivery, promotion and tracking fields. Helper methods turn
 * some of these into display strings, flags and id lists, reading resources through CodeUtil and
 * store data through AddressManager. writeToParcel writes every field in one fixed order: each
 * nullable non-string value gets a 0 or 1 int marker first, and each object list is written as a
 * count followed by its elements. The CREATOR companion reads that same sequence back into a new
 * GoodsItem, so the two sides stay compatible only while their field order and markers match
 * exactly.
 */
package cn.velveren.app.model

import android.os.Parcel
import android.os.Parcelable
import cn.velveren.app.R
import cn.velveren.app.product.getEffectivePrice
import cn.velveren.app.product.model.ProductPromotion
import cn.velveren.app.product.model.ProductPromotionDetailData
import cn.velveren.app.selectaddress.AddressManager
import com.tencent.srmsdk.utils.CodeUtil

/**
 * As a data class, its equals, hashCode and copy cover every constructor field, including var
 * flags such as isSelected and isCollected. Changing one of those after an item is stored in a
 * hash set or map key therefore changes its hash. Defaults apply only when a caller omits an
 * argument. createFromParcel passes every argument, so a null read for algId, importTax or
 * requestId stays null instead of falling back to the default.
 */
data class GoodsItem(val addCartTime: Long, val deliveryTagId: Int, val warrantyExtensionList: List<WarrantyExtensionItem>?, val goodsImage: String = "", val goodsLimitTag: String?,
        val minPurchaseTag: String?,val promotionTag: String?,val goodsName: String,var isCollected: Boolean,var isSelected: Boolean,val limitQuantity: String?,val originPrice: Long,
        val price: Long,val quantity: Int,val stockQuantity: Int,val stockStatus: Boolean,val putOnSale: Boolean,val spuId: Long,var hostItem: Long?, 
        val skuId: Long,val storeId: Long,var storeType: Long?, 
        var title: String?,var masterBizType: Int, var images: List<String>?,var videos: List<String>?,val beltInfo: List<BeltInfo>?,var isAvailable: Boolean?,
        var isPutOnSale: Boolean?,var intro: String?,var subTitle: String?,var brandId: Long?,var brandTitle: String?,var weight: Double?,
        var desc: String?,val algId:String? = "0",var priceInfo: List<PriceInfo>?,
        var stockInfo: StockInfo?,var sevenDaysReturn: Boolean?,var limitInfo: List<LimitInfo>?,var purchaseLimitText: String?,
        var purchaseMinText: String?,var tagInfo: List<TagInfo>?, var importTax: String? = "", var deliveryAttr: Int?,var deliveryCapacityCountList: List<DeliveryCapacityCount>?,
        var favorite: Boolean?,var valuable: Boolean?,var image: String?,var detailVideos: List<String>? = arrayListOf(),var temperature: Double?,var isImport: Boolean?,
        var emg: String?,var isv: String?,var spuSpecInfo: List<SpuSpecInfo>?,var attrGroupInfo: List<AttrGroupInfo>?, var attrInfo: List<AttrInfo>?,
        var viceBizType: Int?,
        var extendedWarrantyList: List<ExtendedWarrantyItem>? = arrayListOf(), var couponList: List<CouponData>?,var couponContentList: List<String>?,
        val categoryIdList: List<Long>?,val minPurchaseLimitVO: MinPurchaseLimitModel?,val purchaseLimitVO: MinPurchaseLimitModel?,
        var promotionList: List<ProductPromotion>?,var promotionDetailList: List<ProductPromotionDetailData>?,var preSellList: List<PreSellInfo>?,var complianceInfo: ComplianceInfo?,
        var dynamicTag: DynamicTagData?, var globalShoppingTaxRateExplain: String?, var isPresell: Boolean?,var staticMapImage: String?,
        var width: Int?, var height: Int?, var spuStockQuantity: Long?,
        var searchContent:String? = "", var isRecommend: Int? = 0, var recommendAlgId: String? = "0",var invalidReason: String?,
        var positionId: Int? = 0, var requestId: String? = "", var searchId: String? = "", var page: Int? = 1,var spuExtDTO: SpuExtDTO?,
        var isTicket: Boolean?,
        var inventoryStatus: String?,var availableStores: List<AvailableStores>?,val videoUrl: String?,var hasVideo: Boolean,val gif: String?
        ):Parcelable{
    //属带双位标子标覆盖图片
    fun getBeltImage(): String{
        // Only the first belt entry is used. A null list, an empty list or a first entry with no
        // image all give an empty string, never null.
        return if(beltInfo != null && beltInfo.isNotEmpty() ){
            beltInfo[0].image ?: ""
        } else {
            ""
        }
    }

    //售罄
    fun isSoldOut(): Boolean{
        // Both conditions must hold: there is no stock info or its quantity is exactly 0, and
        // there are no available stores. A quantity of 0 with one store in availableStores returns
        // false. A stockInfo whose stockQuantity is null does not count as 0, so it also returns
        // false unless stockInfo itself is null.
        return (stockInfo == null || stockInfo?.stockQuantity == 0 ) && availableStores.isNullOrEmpty()
    }

    //商品的价格
    fun getProductPrice(): Long{
        // The result comes from getEffectivePrice over the priceInfo list, not from the price or
        // originPrice fields, so those constructor values do not affect it.
        return getEffectivePrice(priceInfo)
    }
    //商品限购标签
    fun getPurchaseLimitTags(): List<String>{
        // Non-null texts are added in order, limit first and minimum second, even when blank. If
        // both are null the list is empty.
        val tagStr = arrayListOf<String>()
        purchaseLimitText?.let {
            tagStr.add(it)
        }
        purchaseMinText?.let {
            tagStr.add(it )
        }

        return tagStr
    }

    //是否支持七天无理由退货
    fun isSupportSevenDayReturn(): String {
        // There are three outcomes. Null gives an empty string, so callers can tell unknown apart
        // from false. True gives the supported text and false the not-supported text, both loaded
        // from string resources.
        return when (sevenDaysReturn) {
            null -> ""
            true -> CodeUtil.getStringFromResource(R.string.product_support_sevenday_returnback)
            else -> CodeUtil.getStringFromResource(R.string.product_not_support_sevenday_returnback)
        }
    }

    //即时达商品库存为1到3件时的提示文案
    fun isJSDStockLessThan3(): String{
        // The hint is returned only when isJSDAttr passes and stock is 1 to 3. For example, stock
        // 2 is passed into the resource format as its argument. Stock 0, stock 4 or a missing
        // stockInfo (read as 0) all return an empty string.
        if(isJSDAttr()){
            val stockNum = stockInfo?.stockQuantity?:0
            if(stockNum in 1..3){
                return String.format(CodeUtil.getStringFromResource(R.string.cart_goods_under_stock_num),stockNum)
            }
            return ""
        }
        return ""
    }
    //是否是即时达商品
    fun isJSDAttr(): Boolean{
        // The result is true only when deliveryAttr is 3 or 4 and the current door data holds a
        // store with this item's storeId and storeType 4. Other deliveryAttr values never touch
        // AddressManager. For 3 or 4, door data must already be loaded, because the !! throws
        // NullPointerException when getDoorData() returns null.
        var isJSD = false
        if(deliveryAttr == 3 || deliveryAttr == 4){
            // Every store is visited without stopping early. Any single match sets the flag, so
            // several matching stores give the same result as one.
            AddressManager.getDoorData()!!.storeList.forEach {
                if(it.storeId != null && it.storeId!! == storeId && it.storeType != null && it.storeType == 4L){
                    isJSD = true
                }
            }
        }
        return isJSD
    }
    //商品限购文案
    fun getPurchaseLimitationDesc(): String{
        // Each non-blank text is followed by a slash, including the last one. For example, "Max 5"
        // and "Min 2" give "Max 5/Min 2/", and only the minimum gives "Min 2/". Unlike
        // getPurchaseLimitTags, blank texts are skipped here.
        var desc = ""
        if(!purchaseLimitText.isNullOrBlank()){
            desc = purchaseLimitText + "/"
        }
        if(!purchaseMinText.isNullOrBlank()){
            desc = desc + purchaseMinText + "/"
        }
        return desc
    }


    //票据属性
    fun getTicketId():String {
        // Gives an empty string when spuExtDTO or its ticketId is null.
        return spuExtDTO?.ticketId?: ""
    }
    fun isDisneyProduct(): Boolean{
        // isTicket counts only when it is exactly true, so null acts as false. deliveryAttr 8 is
        // enough on its own, whatever isTicket holds.
        return isTicket == true || deliveryAttr == 8
    }


    fun getWarrantyExtensionSpuIdList(): List<Long> {
        // Collects the spuId of each warranty extension entry in list order and skips entries
        // whose spuId is null. A null list gives an empty list.
        val result = arrayListOf<Long>()
        warrantyExtensionList?.forEach {
            it.spuId?.let { spuId ->
                result.add(spuId)
            }
        }
        return result
    }

    override fun describeContents(): Int {
        // Reports no special content flags for the parcel.
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order is the wire format. createFromParcel reads the same fields in the same
        // sequence with matching types. Any field added, removed or reordered here must change at
        // the same position there, or every later read shifts and yields wrong values.
        parcel.writeLong(addCartTime)
        parcel.writeInt(deliveryTagId)
        // A null list writes only the 0 marker. Otherwise the 1 marker, the size and each
        // element's own writeToParcel follow. An empty list writes 1 then 0, so it reads back as
        // an empty list rather than null.
        if (warrantyExtensionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            // The size must equal the number of elements that follow, because the reader loops
            // exactly that many times before moving to the next field.
            parcel.writeInt(warrantyExtensionList.size)
            warrantyExtensionList.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // writeString accepts null itself, so nullable strings need no marker. goodsImage and
        // goodsName are non-null types, which is what lets the reader apply !! to them.
        parcel.writeString(goodsImage)
        parcel.writeString(goodsLimitTag)
        parcel.writeString(minPurchaseTag)
        parcel.writeString(promotionTag)
        parcel.writeString(goodsName)
        // Booleans go out as int 1 or 0, and the reader turns any nonzero int back into true.
        parcel.writeInt(if (isCollected) 1 else 0)
        parcel.writeInt(if (isSelected) 1 else 0)
        parcel.writeString(limitQuantity)
        parcel.writeLong(originPrice)
        parcel.writeLong(price)
        parcel.writeInt(quantity)
        parcel.writeInt(stockQuantity)
        parcel.writeInt(if (stockStatus) 1 else 0)
        parcel.writeInt(if (putOnSale) 1 else 0)
        parcel.writeLong(spuId)
        // For a nullable number, null writes just the 0 marker with no value after it. The reader
        // must therefore check the marker before reading the long.
        if (hostItem == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeLong(hostItem!!)
        }
        parcel.writeLong(skuId)
        parcel.writeLong(storeId)
        if (storeType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeLong(storeType!!)
        }
        parcel.writeString(title)
        parcel.writeInt(masterBizType)
        // String lists use writeStringList, which records null and size on its own, and come back
        // through createStringArrayList without an extra marker.
        parcel.writeStringList(images)
        parcel.writeStringList(videos)
        if (beltInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(beltInfo.size)
            beltInfo.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // A nullable Boolean takes up to two ints: the presence marker, then 1 or 0. For example,
        // false writes 1, 0, while null writes only 0.
        if (isAvailable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (isAvailable!!) 1 else 0)
        }
        if (isPutOnSale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (isPutOnSale!!) 1 else 0)
        }
        parcel.writeString(intro)
        parcel.writeString(subTitle)
        if (brandId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeLong(brandId!!)
        }
        parcel.writeString(brandTitle)
        if (weight == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeDouble(weight!!)
        }
        parcel.writeString(desc)
        // algId can be null here despite its default, because the reader passes whatever
        // readString returns.
        parcel.writeString(algId)
        if (priceInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(priceInfo?.size ?: 0)
            priceInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        // A single nested object uses the same marker, then writes its own fields inline with no
        // size before them.
        if (stockInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            stockInfo!!.writeToParcel(parcel, flags)
        }
        if (sevenDaysReturn == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (sevenDaysReturn!!) 1 else 0)
        }
        if (limitInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(limitInfo?.size ?: 0)
            limitInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(purchaseLimitText)
        parcel.writeString(purchaseMinText)
        if (tagInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(tagInfo?.size ?: 0)
            tagInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(importTax)
        if (deliveryAttr == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(deliveryAttr!!)
        }
        if (deliveryCapacityCountList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(deliveryCapacityCountList?.size ?: 0)
            deliveryCapacityCountList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (favorite == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (favorite!!) 1 else 0)
        }
        if (valuable == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (valuable!!) 1 else 0)
        }
        parcel.writeString(image)
        // detailVideos defaults to an empty list but may have been set to null. writeStringList
        // handles either case.
        parcel.writeStringList(detailVideos)
        if (temperature == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeDouble(temperature!!)
        }
        if (isImport == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (isImport!!) 1 else 0)
        }
        parcel.writeString(emg)
        parcel.writeString(isv)
        if (spuSpecInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(spuSpecInfo?.size ?: 0)
            spuSpecInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (attrGroupInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(attrGroupInfo?.size ?: 0)
            attrGroupInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (attrInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(attrInfo?.size ?: 0)
            attrInfo?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (viceBizType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(viceBizType!!)
        }
        if (extendedWarrantyList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(extendedWarrantyList?.size ?: 0)
            extendedWarrantyList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (couponList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(couponList?.size ?: 0)
            couponList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeStringList(couponContentList)
        if (categoryIdList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(categoryIdList?.size ?: 0)
            // Category ids are written directly as longs after the size, with no marker per
            // element.
            categoryIdList?.forEach {
                parcel.writeLong(it)
            }
        }
        if (minPurchaseLimitVO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            // Both limit objects share the MinPurchaseLimitModel format. The reader rebuilds them
            // with the same CREATOR in this same order, minimum first.
            minPurchaseLimitVO!!.writeToParcel(parcel, flags)
        }
        if (purchaseLimitVO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            purchaseLimitVO!!.writeToParcel(parcel, flags)
        }
        if (promotionList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(promotionList?.size ?: 0)
            promotionList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (promotionDetailList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(promotionDetailList?.size ?: 0)
            promotionDetailList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (preSellList == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(preSellList?.size ?: 0)
            preSellList?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (complianceInfo == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            complianceInfo!!.writeToParcel(parcel, flags)
        }
        if (dynamicTag == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            dynamicTag!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(globalShoppingTaxRateExplain)
        if (isPresell == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (isPresell!!) 1 else 0)
        }
        parcel.writeString(staticMapImage)
        if (width == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(width!!)
        }
        if (height == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(height!!)
        }
        if (spuStockQuantity == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeLong(spuStockQuantity!!)
        }
        parcel.writeString(searchContent)
        if (isRecommend == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(isRecommend!!)
        }
        parcel.writeString(recommendAlgId)
        parcel.writeString(invalidReason)
        if (positionId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(positionId!!)
        }
        parcel.writeString(requestId)
        parcel.writeString(searchId)
        if (page == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(page!!)
        }
        if (spuExtDTO == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            spuExtDTO!!.writeToParcel(parcel, flags)
        }
        if (isTicket == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(if (isTicket!!) 1 else 0)
        }
        parcel.writeString(inventoryStatus)
        if (availableStores == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1) // 非空标记
            parcel.writeInt(availableStores?.size ?: 0)
            availableStores?.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        parcel.writeString(videoUrl)
        // hasVideo is non-null, so it is written as a bare 1 or 0 with no presence marker.
        parcel.writeInt(if(hasVideo) 1 else 0)
        // gif is the last value written and must stay the last value read.
        parcel.writeString(gif)
    }

    // Naming the companion CREATOR gives GoodsItem the static CREATOR field that Android looks up
    // when rebuilding it from a Parcel.
    companion object CREATOR : Parcelable.Creator<GoodsItem> {
        override fun createFromParcel(parcel: Parcel): GoodsItem {
            // Kotlin evaluates named arguments in the order they appear in this call. This
            // argument list, not the constructor's parameter order, therefore fixes the read
            // sequence, and it mirrors writeToParcel field for field.
            return GoodsItem(
               addCartTime = parcel.readLong(), deliveryTagId = parcel.readInt(), warrantyExtensionList = if (parcel.readInt() == 0) null else {
                    // The count was written right after the marker. Reading exactly that many
                    // elements leaves the parcel positioned at the next field.
                    val size = parcel.readInt()
                    val list = ArrayList<WarrantyExtensionItem>(size)
                    repeat(size) {
                        list.add(WarrantyExtensionItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, goodsImage = parcel.readString()!!, goodsLimitTag = parcel.readString(), minPurchaseTag = parcel.readString(), promotionTag = parcel.readString(), goodsName = parcel.readString()!!, isCollected = parcel.readInt() != 0, isSelected = parcel.readInt() != 0, limitQuantity = parcel.readString(), originPrice = parcel.readLong(), price = parcel.readLong(), quantity = parcel.readInt(), stockQuantity = parcel.readInt(), stockStatus = parcel.readInt() != 0, putOnSale = parcel.readInt() != 0, spuId = parcel.readLong(), hostItem = if (parcel.readInt() == 0) null else parcel.readLong(), skuId = parcel.readLong(), storeId = parcel.readLong(), storeType = if (parcel.readInt() == 0) null else parcel.readLong(), title = parcel.readString(), masterBizType = parcel.readInt(), images = parcel.createStringArrayList(), videos = parcel.createStringArrayList(), beltInfo = if (parcel.readInt() == 0) null else {
                    // Belt entries come back in written order, so getBeltImage sees the same first
                    // entry after a round trip.
                    val size = parcel.readInt()
                    val list = ArrayList<BeltInfo>(size)
                    repeat(size) {
                        list.add(BeltInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, isAvailable = if (parcel.readInt() == 0) null else parcel.readInt() != 0, isPutOnSale = if (parcel.readInt() == 0) null else parcel.readInt() != 0, intro = parcel.readString(), subTitle = parcel.readString(), brandId = if (parcel.readInt() == 0) null else parcel.readLong(), brandTitle = parcel.readString(), weight = if (parcel.readInt() == 0) null else parcel.readDouble(), desc = parcel.readString(), algId = parcel.readString(), priceInfo = if (parcel.readInt() == 0) null else {
                    // Price entries restored here are what getProductPrice passes to
                    // getEffectivePrice after a round trip.
                    val size = parcel.readInt()
                    val list = ArrayList<PriceInfo>(size)
                    repeat(size) {
                        list.add(PriceInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, stockInfo = if (parcel.readInt() == 0) null else StockInfo.CREATOR.createFromParcel(parcel), sevenDaysReturn = if (parcel.readInt() == 0) null else parcel.readInt() != 0, limitInfo = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<LimitInfo>(size)
                    repeat(size) {
                        list.add(LimitInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, purchaseLimitText = parcel.readString(), purchaseMinText = parcel.readString(), tagInfo = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<TagInfo>(size)
                    repeat(size) {
                        list.add(TagInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, importTax = parcel.readString(), deliveryAttr = if (parcel.readInt() == 0) null else parcel.readInt(), deliveryCapacityCountList = if (parcel.readInt() == 0) null else {
                    // Delivery capacity entries follow the same marker, size and element layout as
                    // the other object lists.
                    val size = parcel.readInt()
                    val list = ArrayList<DeliveryCapacityCount>(size)
                    repeat(size) {
                        list.add(DeliveryCapacityCount.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, favorite = if (parcel.readInt() == 0) null else parcel.readInt() != 0, valuable = if (parcel.readInt() == 0) null else parcel.readInt() != 0, image = parcel.readString(), detailVideos = parcel.createStringArrayList(), temperature = if (parcel.readInt() == 0) null else parcel.readDouble(), isImport = if (parcel.readInt() == 0) null else parcel.readInt() != 0, emg = parcel.readString(), isv = parcel.readString(), spuSpecInfo = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<SpuSpecInfo>(size)
                    repeat(size) {
                        list.add(SpuSpecInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, attrGroupInfo = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<AttrGroupInfo>(size)
                    repeat(size) {
                        list.add(AttrGroupInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, attrInfo = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<AttrInfo>(size)
                    repeat(size) {
                        list.add(AttrInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, viceBizType = if (parcel.readInt() == 0) null else parcel.readInt(), extendedWarrantyList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ExtendedWarrantyItem>(size)
                    repeat(size) {
                        list.add(ExtendedWarrantyItem.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, couponList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<CouponData>(size)
                    repeat(size) {
                        list.add(CouponData.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, couponContentList = parcel.createStringArrayList(), categoryIdList = if (parcel.readInt() == 0) null else {
                    // Category ids are read as raw longs, matching the direct writeLong calls on
                    // the writing side.
                    val size = parcel.readInt()
                    val list = ArrayList<Long>(size)
                    repeat(size) {
                        list.add(parcel.readLong())
                    }
                    list
                }, minPurchaseLimitVO = if (parcel.readInt() == 0) null else MinPurchaseLimitModel.CREATOR.createFromParcel(parcel), purchaseLimitVO = if (parcel.readInt() == 0) null else MinPurchaseLimitModel.CREATOR.createFromParcel(parcel), promotionList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ProductPromotion>(size)
                    repeat(size) {
                        list.add(ProductPromotion.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, promotionDetailList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<ProductPromotionDetailData>(size)
                    repeat(size) {
                        list.add(ProductPromotionDetailData.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, preSellList = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    val list = ArrayList<PreSellInfo>(size)
                    repeat(size) {
                        list.add(PreSellInfo.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, complianceInfo = if (parcel.readInt() == 0) null else ComplianceInfo.CREATOR.createFromParcel(parcel), dynamicTag = if (parcel.readInt() == 0) null else DynamicTagData.CREATOR.createFromParcel(parcel), globalShoppingTaxRateExplain = parcel.readString(), isPresell = if (parcel.readInt() == 0) null else parcel.readInt() != 0, staticMapImage = parcel.readString(), width = if (parcel.readInt() == 0) null else parcel.readInt(), height = if (parcel.readInt() == 0) null else parcel.readInt(), spuStockQuantity = if (parcel.readInt() == 0) null else parcel.readLong(), searchContent = parcel.readString(), isRecommend = if (parcel.readInt() == 0) null else parcel.readInt(), recommendAlgId = parcel.readString(), invalidReason = parcel.readString(), positionId = if (parcel.readInt() == 0) null else parcel.readInt(), requestId = parcel.readString(), searchId = parcel.readString(), page = if (parcel.readInt() == 0) null else parcel.readInt(), spuExtDTO = if (parcel.readInt() == 0) null else SpuExtDTO.CREATOR.createFromParcel(parcel), isTicket = if (parcel.readInt() == 0) null else parcel.readInt() != 0, inventoryStatus = parcel.readString(), availableStores = if (parcel.readInt() == 0) null else {
                    // availableStores is the last object list read, and isSoldOut relies on it
                    // returning with the same null or emptiness it had when written.
                    val size = parcel.readInt()
                    val list = ArrayList<AvailableStores>(size)
                    repeat(size) {
                        list.add(AvailableStores.CREATOR.createFromParcel(parcel))
                    }
                    list
                }, videoUrl = parcel.readString(), hasVideo = parcel.readInt() != 0, gif = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<GoodsItem?> {
            // Returns an array of the requested size filled with nulls, for callers that read
            // typed GoodsItem arrays.
            return arrayOfNulls(size)
        }
    }
}
