/*
 * Binds one recommended goods entry to a list row: the tag views, price, a title with an optional
 * delivery icon, the cart button state and the video player model all come from the item's
 * goodsItem. Tapping the row opens the product details screen and then sends a tap report and a
 * detailed trigger report. Tapping the cart button either opens the same details screen or calls
 * addToCart, depending on presell status and isDisneyProduct(). getProductIcon picks the title's
 * icon from the presell flag, the delivery attribute and the type of the matching store in
 * AddressManager's store list.
 */
package cn.velveren.app.decoration.holder

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.decoration.coupon.addToCart
import cn.velveren.app.decoration.model.DcRecommendModel
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.newdc.model.VideoPlayModel
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView.Companion.ProductType
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView.Companion.StoreType
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.view.bindSaveContent
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.setLeftImage
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

/**
 * algId may be null; it is passed as is to addToCart and the trigger report, and as an empty
 * string in the cart call's extra map.
 */
class DcRecommendProductViewHolder(val rootView: View, private val algId: String?) : BaseViewHolder<DcRecommendModel>(rootView) {
    /**
     * Every view is set in both branches of each condition, so a reused row does not keep a
     * previous item's tags, cart icon or enabled state; a null goodsItem leads to empty tags, an
     * empty title and a sold-out cart button.
     */
    override fun bind(item: DcRecommendModel) {
        val v = item.goodsItem
        itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_recommend_item_save_tag_view).bindSaveContent(v?.tagInfo.getPlace2Number())
        itemView.findViewById<ImageView>(ViewIds.dc_recommend_item_new_imv)
            .applyNewProductBadge(v?.tagInfo.hasPlace1Tag())
        // Only one row of tags is requested; with no titles the tags are cleared and the view is
        // hidden.
        if (v?.tagInfo.getPlace0Titles().isNotEmpty()) {
            rootView.findViewById<TagView>(ViewIds.dc_recommend_item_tag_view).setTags(v?.tagInfo.getPlace0Titles().toTypedArray(), 1)
            rootView.findViewById<TagView>(ViewIds.dc_recommend_item_tag_view).visibility =View.VISIBLE
        }else{
            rootView.findViewById<TagView>(ViewIds.dc_recommend_item_tag_view).setTags(emptyArray<String>())
            rootView.findViewById<TagView>(ViewIds.dc_recommend_item_tag_view).visibility =View.GONE
        }
        // An empty price still goes through setPriceText, so the row shows the currency symbol
        // formatting with no number.
        if (v?.priceInfo.isNullOrEmpty()) {
            rootView.findViewById<TextView>(ViewIds.dc_recommend_item_price).let { setPriceText(it, "") }
        } else {
            v?.getProductPrice()?.priceFormat()?.let {
                rootView.findViewById<TextView>(ViewIds.dc_recommend_item_price).let { tv -> setPriceText(tv, it) }
            }

        }

        // getProductIcon gets 0 for a missing delivery attribute and false for a missing presell
        // flag.
        val icon = v?.let {
            getProductIcon(
                it.storeId,
                it.deliveryAttr ?: 0,
                it.isPresell ?: false
            )
        }
        // -1 from getProductIcon means no icon, and the title is then shown as plain text.
        if (icon != -1) {
            val drawable = icon?.let {
                ContextCompat.getDrawable(rootView.context, it)?.also { d ->
                    d.setBounds(0, 0, d.minimumWidth, d.minimumHeight)
                }
            }

            // setLeftImage puts the icon resource in front of the title text.
            rootView.findViewById<TextView>(ViewIds.dc_recommend_item_title).text =
                icon?.let { setLeftImage(rootView.context, it, v?.title ?: "") }
        } else {
            rootView.findViewById<TextView>(ViewIds.dc_recommend_item_title).text = v?.title ?: ""
        }
        rootView.setSingleClickListener {
            onItemClick(item)
        }
        // Presell items and items where isDisneyProduct() is true are not added to the cart from
        // the list; the cart button opens the details screen instead.
        if (v?.isPresell ?: false || v?.isDisneyProduct() ?: false) {
            itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart).setSingleClickListener {
                onItemClick(item)
            }
        } else {
            itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart).setSingleClickListener {
                // The root view is cast to ViewGroup and the video player's cover image is passed
                // along with the goods, the component id and name, and scene id 6.
                v?.let { goods ->
                    addToCart(
                        rootView.context,
                        rootView as ViewGroup,
                        rootView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_video_player_view).coverImageView,
                        goods,
                        algId,
                        item.mComponentData.component_id,
                        item.mComponentData.component_name,
                        hashMapOf(
                            "service_type" to "recommend",
                            "scene_id" to 6,
                            "algid" to (algId ?: ""),
                            "query" to "",
                        ),
                        sceneId = 6,
                    )
                }
            }
        }
        // A missing stock quantity counts as 0, so the button shows the sold-out image and is
        // disabled.
        when ((v?.spuStockQuantity ?: 0L) > 0) {
            true -> {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart)
                    .setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart).isEnabled = true
            }

            false -> {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart)
                    .setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_recommend_item_add_cart).isEnabled = false
            }
        }
        // isSoldOut uses the same stock test as the cart button, and only the first belt entry's
        // image is used, or an empty string when there is none.
        v?.let {
            itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_video_player_view).videoPlayModel =
                VideoPlayModel(
                    "",
                    "",
                    videoSrc = it.videoUrl,
                    coverSrc = it.image,
                    beltSrc = it.beltInfo?.firstOrNull()?.image ?: "",
                    isSoldOut = (it.spuStockQuantity ?: 0L) <= 0,
                    isShowPlayerIcon = true
                )
        }


    }

    private fun onItemClick(item: DcRecommendModel) {

        val v = item.goodsItem
        // Missing spu and store ids are sent as -1, and scene id 6 goes with them.
        val nextIntent = Bundle()
        nextIntent.putLong("", v?.spuId ?: -1L)
        nextIntent.putLong("STORE_ID", v?.storeId ?: -1L)
        nextIntent.putInt("SCENE_ID", 6)
        (rootView.context as AppCompatActivity).startActivityWithTransition(
            rootView as View,
            ProductDetailsActivity::class.java,
            nextIntent
        )


        // Prices are divided by 100 for the report, so an originPrice of 1299 is sent as 12.99; a
        // missing original price is sent as an empty string and a missing sale price as 0.
        val open_price = v?.originPrice?.let { 1.0 * it / 100 } ?: ""
        var sale_price: Any = 0
        v?.getProductPrice()?.let {
            sale_price = 1.0 * it / 100
        }

        // Navigation has already started, so any exception while building or sending the reports
        // is only logged and does not affect the details screen.
        try {
            val pagekey =
                DataReportHelper.getPageName(rootView.context)
            // No element tap is reported when the row is shown inside DecorationPreViewActivity,
            // but the trigger report below is still sent there.
            if (rootView.context !is DecorationPreViewActivity) {
                DataReportHelper.reportElementTap(
                    rootView.context,
                    pagekey,
                    "click_waterfall"
                )
            }
            // The sku entry falls back to spuId when skuId is null, 0 or -1.
            val builder = DataReport.ReportBuilder(rootView.context as AppCompatActivity)
                .setType("trigger_sku_component")
                .setPageName(pagekey)
                .setPageTitle(pagekey.getPageTitle(rootView.context))
                .setShopId(AddressManager.getStoreIdsString()) //店铺id
                .setShopName(AddressManager.getStoreNamesString()) //门店名称
                .putParam(
                    "",
                    mapOf(
                        "" to if (v?.skuId == null || v.skuId == 0L || v.skuId == -1L) v?.spuId else v.skuId,
                        "" to (v?.title ?: "") //商品名称
                    )
                )
                .putParam(
                    "",
                    mapOf(
                        "" to v?.spuId,
                        "" to (v?.title ?: "")
                    )
                )
                .putParam(
                    "outer_service",
                    mapOf(
                        "service_type" to "recommend",
                        "scene_id" to 6,
                        "algid" to algId,
                        "query" to "",
                    )
                )
                .putParam(
                    "sku_category",
                    mapOf(
                        "" to "",
                        "" to "",
                        "" to ""
                    )
                )
                .putParam(
                    "shipping_shop",
                    mapOf(
                        "shipping_shop_id" to v?.storeId,
                        "shipping_shop_name" to AddressManager.getStoreNameById(v?.storeId),
                    )
                )
            // The sale and component parameters are added and the report is sent.
            builder.putParam(
                "sale", mapOf(
                    "original_price" to open_price,
                    "current_price" to sale_price
                )

            ).putParam(
                "component", mapOf(
                    "component_id" to item.mComponentData.component_id,
                    "component_name" to item.mComponentData.component_name
                )
            ).send()

        } catch (e: Exception) {
            LogUtil.e("DataUpReport-DcRecommendContentProductViewHolder-Error", e)
        }
    }

    /**
     * Returns a drawable resource id, or -1 for no icon. Presell overrides everything else;
     * otherwise special order, DSV and large commodity items get no icon, and the cloud stock
     * check comes before the global and self pick-up checks, so a match there wins.
     */
    fun getProductIcon(storeId: Long, deliveryAttr: Int, isPresell: Boolean): Int {
        return if (!isPresell) {
            if (arrayOf(
                    ProductType.SPECIAL_ORDER.code,
                    ProductType.DSV.code,
                    ProductType.LARGE_COMMODITY.code
                ).contains(deliveryAttr)
            ) {
                return -1
            }
            // type of the last store matching storeId, -1 when unknown
            var storeType = -1L
            // The loop does not stop at the first match, so the last store with this storeId
            // decides; a null store type also gives -1.
            AddressManager.getDoorData().storeList.forEach {
                if (it.storeId == storeId) {
                    storeType = it.storeType ?: -1L
                }
            }
            when {
                // A fresh or non-fresh item gets this icon only when its store is a cloud stock
                // store; in any other store it falls through to the later checks.
                storeType.toInt() == StoreType.TYPE_CLOUD_STOCK.code &&
                        arrayOf(ProductType.FRESH.code, ProductType.NOT_FRESH.code).contains(deliveryAttr) ->
                    R.drawable.ic_product_details_tag_jsd
                deliveryAttr == ProductType.GLOBAL.code -> R.drawable.cart_goods_global
                deliveryAttr == ProductType.SELF_PICK_UP.code -> R.drawable.ic_product_details_tag_zt
                else -> -1
            }
        } else {
            R.drawable.ic_product_details_tag_ys
        }
    }

    /**
     * Formats the price with the currency symbol from resources and the fixed arguments 13, 18 and
     * 14, then sets the built span as the text view's text.
     */
    private fun setPriceText(textView: TextView, priceStr: String) {
        val spanBuilder = PriceFormatSpan().with(textView)
        spanBuilder.price(
            priceStr,
            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
            13,
            18,
            14
        )
        spanBuilder.mTextView.text = spanBuilder.mSpanBuilder
    }
}
