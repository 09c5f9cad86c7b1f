/*
 * Binds one product row of a category or search result list: video preview, price, discount and
 * tag badges, a title with a leading delivery tag, a subtitle, and the sold-out and add-to-cart
 * states. All view state is rewritten on every bind because RecyclerView reuses holders across
 * items. Row clicks open the product details screen, and add-to-cart clicks go to the owner's
 * callback. Both send analytics through DataReport. The sourceType value picks the report fields:
 * 1 adds search or recommendation data, and 0 adds category data taken from CategoryActivity.
 */
package cn.velveren.app.category.viewholder

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.system.BaseApplication
import cn.velveren.app.category.CategoryActivity
import cn.velveren.app.config.cart.AddedSkuCache
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.util.VideoPlayerPoint
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * sourceType is only ever compared with 1 and 0 here; other values get neither the search fields
 * nor the category fields. compactMode only matters when place-0 tag titles are shown.
 */
class CategoryProductViewHolder(
    itemView: View,
    private val sourceType: Int,
    private val compactMode: Boolean
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Set by the owning adapter or screen. It runs on an add-to-cart tap only for items that are
     * neither Disney products nor presell; those fall back to a row click instead.
     */
    var clickAction: ((GoodsItem) -> Unit)? = null
    /**
     * The pending layout listener of the last bind, so a rebind can detach it instead of stacking
     * new ones.
     */
    private var layoutListener: View.OnLayoutChangeListener? = null

    /**
     * Only listPosition goes unread. index is passed to clickAction nowhere. Video playback is
     * decided from videoServicePosition compared against the shared videoPoint indexes.
     */
    fun bind(
        item: GoodsItem,
        index: Int,
        listPosition: Int,
        videoPoint: VideoPlayerPoint,
        videoServicePosition: Int
    ) {
        // Video player
        itemView.findViewById<DecorationVideoPlayerView>(R.id.category_product_video_view).apply {
            // The first two constructor arguments are always empty strings. Only the URL, cover,
            // belt image, sold-out flag and gif come from the item.
            videoPlayModel = (
                VideoPlayModel(
                    "",
                    "",
                    item.videoUrl,
                    item.image,
                    item.getBeltImage(),
                    item.isSoldOut(),
                    gif = item.gif
                )
            )
            // Plays only when a player index is set (not -1), it points at this row, and the item
            // is not sold out. For example, playerIndex 3 and videoServicePosition 3 with stock
            // plays muted in a loop.
            if (videoPoint.playerIndex != -1
                && videoServicePosition == videoPoint.playerIndex
                && !item.isSoldOut()) {
                playMutedLoop()
            } else if (!item.videoUrl.isNullOrEmpty() || videoServicePosition == videoPoint.oldPlayerIndex) {
                stopPlayback()
            }
        }

        // New product badge
        itemView.findViewById<ImageView>(R.id.category_product_new_imv).applyNewProductBadge(
            item.tagInfo.hasPlace1Tag()
        )

        // Price
        PriceFormatSpan().with(itemView.findViewById<TextView>(R.id.category_product_price_tv)).run {
            // The test uses the raw getProductPrice value. Above 1000000 the pattern drops the
            // decimal part, so large prices show without cents.
            price(
                item.getProductPrice().priceFormat(),
                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                textUnitSize = 13,
                textSizePrefix = 18,
                textSizeSuffix = 14,
                formatPattern = if (item.getProductPrice() > 1000000) "#,###" else "#,###.##"
            )
            // The span builder only produces text; it must be assigned back to the TextView to
            // appear.
            mTextView.text = mSpanBuilder
        }

        // Discount
        itemView.findViewById<SaveMoneyTagView>(R.id.product_details_save_tag_view)
            .bindSaveContent(item.tagInfo.getPlace2Number())

        // With no titles the tag view is cleared as well as hidden, so a recycled row cannot keep
        // the previous item's tags.
        val titles = item.tagInfo.getPlace0Titles()
        if (titles.isNotEmpty()) {
            itemView.findViewById<TagView>(R.id.category_product_tag_view).setTags(titles.toTypedArray(), 1)
            itemView.findViewById<TagView>(R.id.category_product_tag_view).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TagView>(R.id.category_product_tag_view).setTags(emptyArray())
            itemView.findViewById<TagView>(R.id.category_product_tag_view).visibility = View.GONE
        }

        // Depends on the visibility set just above, so it is true exactly when titles is non-empty
        // and compactMode is on. Title and subtitle are then forced to one ellipsized line each to
        // leave room for the tags.
        if (itemView.findViewById<TagView>(R.id.category_product_tag_view).visibility == View.VISIBLE && compactMode) {
            itemView.findViewById<TextView>(R.id.category_products_name_tv).apply {
                maxLines = 1
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).apply {
                maxLines = 1
                isSingleLine = true
                ellipsize = TextUtils.TruncateAt.END
            }
            // A null deliveryAttr is passed as -1 and a null isPresell as false.
            val tagDrawable = resolveTagDrawable(
                item.storeId,
                item.deliveryAttr ?: -1,
                item.isPresell ?: false
            )
            KtImgTxtSpan().with(itemView.findViewById<TextView>(R.id.category_products_name_tv)).run {
                // The image width is the drawable's own getTagHeight value converted from dp,
                // while the height is fixed at 15dp. The 8dp right padding separates the tag from
                // the title text.
                image(tagDrawable, rightPadding = DisplayUtil.dpToPx(8),
                    width = DisplayUtil.dpToPx(tagDrawable.getTagHeight()), height = DisplayUtil.dpToPx(15))
                // A null title still builds the span, so the name shows only the tag image.
                item.title?.let { text(it) } ?: text("")
                mTextView.text = mSpanBuilder
            }
            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).text = item.subTitle ?: ""
        } else {
            // Non-compact or tagless rows allow a two-line title. The subtitle's line count is
            // decided later, once the title has been laid out.
            itemView.findViewById<TextView>(R.id.category_products_name_tv).apply {
                isSingleLine = false
                maxLines = 2
                ellipsize = TextUtils.TruncateAt.END
            }
            val tagDrawable = resolveTagDrawable(
                item.storeId,
                item.deliveryAttr ?: -1,
                item.isPresell ?: false
            )
            KtImgTxtSpan().with(itemView.findViewById<TextView>(R.id.category_products_name_tv)).run {
                image(tagDrawable, rightPadding = DisplayUtil.dpToPx(8),
                    width = DisplayUtil.dpToPx(tagDrawable.getTagHeight()), height = DisplayUtil.dpToPx(15))
                item.title?.let { text(it) } ?: text("")
                mTextView.text = mSpanBuilder
            }

            // Once laid out, the subtitle gets one line if the title overflows, two otherwise
            itemView.findViewById<TextView>(R.id.category_products_name_tv)?.let { tagView ->
                layoutListener?.let { tagView.removeOnLayoutChangeListener(it) }
                // Created on each bind, replacing the last bind's. It removes itself on its first
                // layout change, so it measures once. It captures the item and views from this bind.
                layoutListener = object : View.OnLayoutChangeListener {
                    // Runs on the title view's next layout, when its width is known; before layout
                    // the width would be 0 and every title would count as overflowing.
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        // Detaches first so later layout passes, such as a subtitle change
                        // relayout, do not rerun this measurement.
                        itemView.findViewById<TextView>(R.id.category_products_name_tv)?.removeOnLayoutChangeListener(this)
                        // Syncs the paint to the view's current text size so measureText matches
                        // what is drawn.
                        tagView.paint.textSize = tagView.textSize
                        // Measures the whole span text as one unbroken line, including the
                        // placeholder character that carries the tag image.
                        val textWidth = tagView.paint.measureText(tagView.text.toString()).toInt()
                        val width = tagView.width
                        // If the one-line width exceeds the view, the title wraps to two lines.
                        // For example, a 420px text in a 300px view gives the subtitle one line; a
                        // 250px text leaves the subtitle two.
                        if (textWidth > width) {
                            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).apply {
                                maxLines = 1
                                isSingleLine = true
                                ellipsize = TextUtils.TruncateAt.END
                            }
                            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).text = item.subTitle ?: ""
                        } else {
                            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).apply {
                                maxLines = 2
                                isSingleLine = false
                                ellipsize = TextUtils.TruncateAt.END
                            }
                            itemView.findViewById<TextView>(R.id.tv_goods_sub_title).text = item.subTitle ?: ""
                        }
                    }
                }
                // Registered after building, so it fires on the layout pass that follows the text
                // change made above.
                tagView.addOnLayoutChangeListener(layoutListener)
            }
        }

        // The click handler captures this bind's item, so a recycled holder reopens the product it
        // was last bound to.
        itemView.click {
            val params = Bundle().apply {
                putString("PRODUCT_PARAMS_PAGE_SOURCE", "CategoryActivity")
                putLong("SPU_ID", item.spuId)
                // With a non-empty availableStores list, the first store's id wins over
                // item.storeId. If that first entry has a null storeId, no STORE_ID is put at all.
                if (item.availableStores.isNullOrEmpty()) {
                    putLong("STORE_ID", item.storeId)
                } else {
                    item.availableStores?.firstOrNull()?.storeId?.let {
                        putLong("STORE_ID", it)
                    }
                }
                // For sourceType 1, recommended items (isRecommend == 1) send recommendAlgId and
                // SCENE_ID 2. Other items send algId, IS_SEARCH and SCENE_ID 8888. Missing ids
                // default to "0".
                if (sourceType == 1) {
                    val algId = if (item.isRecommend == 1) item.recommendAlgId ?: "0" else item.algId ?: "0"
                    putString("ALGID", algId)
                    putString("SEARCH_QUERY", item.searchContent)
                    if (item.isRecommend == 1) {
                        putInt("SCENE_ID", 2)
                    } else {
                        putBoolean("IS_SEARCH", true)
                        putInt("SCENE_ID", 8888)
                    }
                } else {
                    // Every sourceType other than 1 only marks that no outer service exists.
                    putBoolean("OUTER_SERVICE_EXIST", false)
                }
            }
            (itemView.context as AppCompatActivity).startActivityWithTransition(
                itemView.findViewById<ConstraintLayout>(R.id.layout_goods_details),
                ProductDetailsActivity::class.java,
                params
            )
            // The report is sent after the details screen is started. The cast above requires the
            // holder's context to be an AppCompatActivity, or the click throws before reporting.
            reportSale("trigger_sku_component", item)
        }

        // Add to cart click
        itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).click {
            // Disney and presell items cannot be added from the list. They reuse the row click,
            // which opens details and sends its report.
            if (item.isDisneyProduct() || item.isPresell == true) {
                itemView.performClick()
            } else {
                // The add-to-cart report is sent only for sourceType 1, and only after the
                // callback has run.
                clickAction?.invoke(item)
                if (sourceType == 1) {
                    // A skuId of 0 or -1 is reported as the spuId. The title is passed as both the
                    // sku title and the spu name.
                    reportAddToCart(item, item.spuId,
                        if (item.skuId == 0L || item.skuId == -1L) item.spuId else item.skuId,
                        item.title ?: "", item.title ?: "", 1)
                }
            }
        }

        // The replenishment label is shown only for a non-empty inventoryStatus; null and "" both
        // hide it.
        if (item.inventoryStatus.isNullOrEmpty()) {
            itemView.findViewById<TextView>(R.id.tv_goods_jsd_replenishment_tv).gone()
        } else {
            itemView.findViewById<TextView>(R.id.tv_goods_jsd_replenishment_tv).visible()
            itemView.findViewById<TextView>(R.id.tv_goods_jsd_replenishment_tv).text = item.inventoryStatus
        }

        // Sold-out rows get a disabled button with the sold-out icon. The click listener set above
        // stays attached but does not fire while disabled.
        if (item.isSoldOut()) {
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).run {
                setImageResource(R.drawable.ic_category_add_cart_soldout)
                isEnabled = false
            }
        } else {
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).run {
                // Opacity, icon and enabled state are all restored here so a reused holder does
                // not keep a previous sold-out look.
                this.alpha = 1f
                setImageResource(R.drawable.ic_collection_car)
                this.isEnabled = true
            }
        }
    }

    /**
     * Any exception while building or sending is caught and logged, so analytics never breaks a
     * click. A null item still sends an event with null or empty fields.
     */
    private fun reportSale(type: String, item: GoodsItem?) {
        try {
            // Prices are divided by 100.0, so 1999 is reported as 19.99. A missing original price
            // becomes "", but a missing current price becomes 0.
            val originalPrice = (item?.originPrice?.div(100.0)) ?: ""
            val currentPrice = (item?.getProductPrice()?.div(100.0)) ?: 0
            DataReport.ReportBuilder(itemView.context).run {
                setType(type)
                setPageName(if (sourceType == 1) "SearchGoodsShowActivity" else "CategoriesFragment")
                setPageTitle(if (sourceType == 1) CodeUtil.getStringFromResource(R.string.search) else CodeUtil.getStringFromResource(R.string.navi_categories))
                setShopId(AddressManager.getStoreIdsString())
                setShopName(AddressManager.getStoreNamesString())
                // Uses the same 0 or -1 skuId fallback to spuId as the add-to-cart path.
                putParam("sku", mapOf("sku_id" to (item?.let { if (it.skuId == 0L || it.skuId == -1L) it.spuId else it.skuId }), "sku_name" to (item?.title ?: "")))
                putParam("spu", mapOf("spu_id" to item?.spuId, "spu_name" to (item?.title ?: "")))
                // Search fields are added twice: as an outer_service parameter map and through
                // addOuterService. Both use scene 8888 and algId regardless of isRecommend.
                if (sourceType == 1) {
                    putParam("outer_service", mapOf("service_type" to "search", "scene_id" to 8888, "algid" to (item?.algId ?: "0"), "query" to (item?.searchContent ?: ""), "search_id" to item?.searchId, "request_id" to item?.requestId, "page" to item?.page, "position_id" to item?.positionId))
                    addOuterService(item?.spuId, "search", 8888, item?.algId ?: "0", item?.searchContent
                        ?: "", item?.searchId, item?.requestId, item?.page, item?.positionId)
                }
                // Category fields are always sent as empty strings.
                putParam("sku_category", mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to ""))
                putParam("shipping_shop", mapOf("shipping_shop_id" to item?.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(item?.storeId)))
                putParam("sale", mapOf("original_price" to originalPrice, "current_price" to currentPrice))
                // Only sourceType 0 attaches category data. Base, level-2 and level-3 maps are
                // merged in that order, so a duplicate key keeps the later map's value.
                if (sourceType == 0) {
                    val map = mutableMapOf<String, Any?>()
                    // Each getter may return null, and that level is then skipped.
                    CategoryActivity.getCategoryBaseReportParams()?.let { map.putAll(it) }
                    CategoryActivity.getCategory2ReportParams()?.let { map.putAll(it) }
                    CategoryActivity.getCategory3ReportParams()?.let { map.putAll(it) }
                    putParam("category", map)
                }
                // send is inside the try, so a failure there is also only logged.
                send()
            }
        } catch (e: Exception) {
            // Logs under a fixed tag and swallows the exception; the caller is not told about the
            // failure.
            LogUtil.e("DataUpReport-CategoryProductViewHolder-Error", e)
        }
    }

    /**
     * The event goes through the application context rather than the item view's context. The
     * whole report path is bound by the try below.
     */
    private fun reportAddToCart(item: GoodsItem?, spuId: Long, skuId: Long, title: String?, spuName: String, skuNum: Int) {
        // AddedSkuCache.addedSkus is keyed by spuId. The first add of a spuId reports
        // "first_add_to_cart" and later ones "append_to_cart". The record is updated before the
        // try, so a failed report still makes the next add an append.
        val isAdd = !AddedSkuCache.addedSkus.contains(spuId)
        val actionType = if (isAdd) {
            AddedSkuCache.addedSkus.add(spuId)
            "first_add_to_cart"
        } else "append_to_cart"
        // Same 100.0 scaling as reportSale, with "" when originPrice is absent.
        val original = (item?.originPrice?.let { it / 100.0 }) ?: ""
        val isRecommend = item?.isRecommend == 1
        val service = if (isRecommend) "recommend" else "search"
        val scene = if (isRecommend) 2 else 8888
        val algid = if (isRecommend) item?.recommendAlgId ?: "0" else item?.algId ?: "0"
        val query = item?.searchContent ?: ""
        // The bind call site already applies this fallback, so here it only matters for other
        // skuId values passed in.
        val actualSkuId = if (skuId == 0L || skuId == -1L) spuId else skuId
        val actualSkuName = title ?: spuName
        try {
            // Each add also sends a trigger_sku_component event before add_to_cart.
            reportSale("trigger_sku_component", item)
            val currentPrice = (item?.getProductPrice()?.let { it / 100.0 }) ?: 0
            // A null item throws here. The exception is caught below, so no add_to_cart event is
            // sent, though the cache entry above was already recorded.
            val shippingShop = mapOf("shipping_shop_id" to item!!.storeId, "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId))
            val skuCategory = mapOf("sku_cat_id" to "", "sku_cat_name" to "", "sku_parent_cat_id" to "")
            // Only the sourceType 1 branch attaches the outer_service map. It also passes paging
            // data to addOuterService, with page defaulting to 1 and positionId to 0.
            if (sourceType == 1) {
                DataReport.ReportBuilder(BaseApplication.getInstance()).run {
                    setType("add_to_cart")
                    setPageName(if (sourceType == 1) "SearchGoodsShowActivity" else "CategoriesFragment")
                    setPageTitle(if (sourceType == 1) CodeUtil.getStringFromResource(R.string.search) else CodeUtil.getStringFromResource(R.string.navi_categories))
                    setShopId(AddressManager.getStoreIdsString())
                    setShopName(AddressManager.getStoreNamesString())
                    putParam("action_type", actionType)
                    putParam("sku", mapOf("sku_id" to actualSkuId, "sku_name" to actualSkuName))
                    putParam("spu", mapOf("spu_id" to spuId, "spu_name" to spuName))
                    putParam("outer_service", mapOf("service_type" to service, "scene_id" to scene, "algid" to algid, "query" to query, "search_id" to item.searchId, "request_id" to item.requestId, "page" to item.page, "position_id" to item.positionId))
                    putParam("sku_category", skuCategory)
                    putParam("shipping_shop", shippingShop)
                    putParam("sale", mapOf("original_price" to original, "current_price" to currentPrice))
                    putParam("sku_num", skuNum)
                    addOuterService(item.spuId, service, scene, algid, query, item.searchId, item.requestId, item.page ?: 1, item.positionId ?: 0).send()
                }
            } else {
                // Sends the same base fields without the outer_service map, and calls the short
                // addOuterService form with only service, scene, algid and query.
                DataReport.ReportBuilder(BaseApplication.getInstance()).run {
                    setType("add_to_cart")
                    setPageName(if (sourceType == 1) "SearchGoodsShowActivity" else "CategoriesFragment")
                    setPageTitle(if (sourceType == 1) CodeUtil.getStringFromResource(R.string.search) else CodeUtil.getStringFromResource(R.string.navi_categories))
                    setShopId(AddressManager.getStoreIdsString())
                    setShopName(AddressManager.getStoreNamesString())
                    putParam("action_type", actionType)
                    putParam("sku", mapOf("sku_id" to actualSkuId, "sku_name" to actualSkuName))
                    putParam("spu", mapOf("spu_id" to spuId, "spu_name" to spuName))
                    putParam("sku_category", skuCategory)
                    putParam("shipping_shop", shippingShop)
                    putParam("sale", mapOf("original_price" to original, "current_price" to currentPrice))
                    putParam("sku_num", skuNum)
                    addOuterService(item.spuId, service, scene, algid, query).send()
                }
            }
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-UrlSchemeDispatchManager-Error", e)
        }
    }

    /**
     * Returns a drawable id for the title's leading tag, or -1 when no tag applies. Checks run in
     * a fixed order: presell first, then the excluded product types, then the store-based and
     * type-based tags.
     */
    private fun resolveTagDrawable(storeId: Long, productType: Int, isPresell: Boolean): Int {
        // Presell wins over every product type; a presell item of type GLOBAL still gets the
        // presell tag.
        if (isPresell) {
            return R.drawable.ic_product_details_tag_ys
        } else if (productType in listOf(
                ProductDetailsCouponPromotionView.Companion.ProductType.SPECIAL_ORDER.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.DSV.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.LARGE_COMMODITY.code
            )) {
            // SPECIAL_ORDER, DSV and LARGE_COMMODITY return -1 before any store lookup.
            return -1
        }
        // Finds the last store in the door data whose id matches. If there is none, the type is
        // -1L, which fails the TYPE_CLOUD_STOCK comparison unless that code is -1.
        val storeType = AddressManager.getDoorData().storeList
            .lastOrNull { it.storeId == storeId }?.storeType ?: -1L
        // This tag needs both a TYPE_CLOUD_STOCK store and a FRESH or NOT_FRESH product type. A
        // FRESH item in any other store type falls through to -1.
        return if (storeType.toInt() == ProductDetailsCouponPromotionView.Companion.StoreType.TYPE_CLOUD_STOCK.code
            && productType in listOf(
                ProductDetailsCouponPromotionView.Companion.ProductType.FRESH.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.NOT_FRESH.code
            )) {
            R.drawable.ic_product_details_tag_jsd
        } else if (productType == ProductDetailsCouponPromotionView.Companion.ProductType.GLOBAL.code) {
            R.drawable.cart_goods_global
        } else if (productType == ProductDetailsCouponPromotionView.Companion.ProductType.SELF_PICK_UP.code) {
            R.drawable.ic_product_details_tag_zt
        } else {
            -1
        }
    }
}
