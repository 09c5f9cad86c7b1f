/*
 * Chooses the corner-tag drawable for a product on the details page, or returns -1 when no tag
 * applies. The isYinShang flag wins first, then the excluded product types. After that comes a
 * store type taken from the argument, or looked up in AddressManager's door store list.
 */
package cn.velveren.app.product.delivery

import cn.velveren.app.R
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView.Companion.ProductType
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView.Companion.StoreType
import cn.velveren.app.selectaddress.AddressManager

object TagIconResolver {
    fun getTagDrawableId(storeId: Long, productType: Int, isYinShang: Boolean, storeType: Long? = null): Int {
        if (isYinShang) {
            return R.drawable.ic_product_details_tag_ys
        }

        // These four types never get a tag, even in a cloud-stock store.
        val notShowProductTypes = listOf(
            ProductType.SPECIAL_ORDER.code, ProductType.DSV.code,
            ProductType.LARGE_COMMODITY.code, ProductType.X_PLUS.code
        )
        if (notShowProductTypes.contains(productType)) {
            return -1
        }

        // The last matching store decides; a match without a store type resets it to -1
        var type = -1L
        // If no store matches storeId, type stays -1 and only the product-type branches below can
        // yield a tag.
        AddressManager.getDoorData().storeList.forEach {
            if (it.storeId == storeId) {
                type = it.storeType ?: -1L
            }
        }

        // An explicit storeType wins unless it is null or -1. For example, null with a matching
        // store of type 2 uses 2.
        val storeTypeInt: Int = if (storeType != null && storeType != -1L) {
            storeType.toInt()
        } else {
            type.toInt()
        }

        // The cloud-stock branch is checked first, but GLOBAL and SELF_PICK_UP tags apply whatever
        // the store type.
        return if (storeTypeInt == StoreType.TYPE_CLOUD_STOCK.code
            && (productType == ProductType.FRESH.code || productType == ProductType.NOT_FRESH.code)) {
            R.drawable.ic_product_details_tag_jsd // 云仓门店的生鲜与非生鲜商品显示该角标
        } else if (productType == ProductType.GLOBAL.code) {
            R.drawable.cart_goods_global
        } else if (productType == ProductType.SELF_PICK_UP.code) {
            R.drawable.ic_product_details_tag_zt
        } else {
            -1
        }
    }
}
