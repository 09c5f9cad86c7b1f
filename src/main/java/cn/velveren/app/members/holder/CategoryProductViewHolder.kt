/*
 * Fills a category product card from a GoodsItem: main and belt images, formatted price,
 * save-money and promotion tags, a title with a delivery badge, a subtitle, and the sold-out
 * state. Taps on the card open product details, and taps on the cart icon go to the cart listener.
 * bind runs on each item shown and resets every view it touches, because a recycled holder would
 * otherwise keep the last item's state. When there are no promotion tags, a layout-change listener
 * cached per spuId sets the subtitle's line count after the title is laid out. That listener reads
 * the subtitle from boundItem, not from the item it was created for.
 */
package cn.velveren.app.members.holder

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
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.members.adapter.MembersBuyOkAdapter
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class CategoryProductViewHolder(
    itemView: View
) : RecyclerView.ViewHolder(itemView) {

    /**
     * Stays null until setCartListener is called; while null, add-to-cart taps do nothing.
     */
    private var cartListener: MembersBuyOkAdapter.MembersBuyOkListener? = null
    /**
     * Half the screen width less 34dp, with integer division; for example, a 1080px screen at
     * density 3 gives (1080 - 102) / 2 = 489px.
     */
    private val imageWidth = (
            (PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(34)) / 2)
    private val imageHeight = DisplayUtil.dpToPx(170)

    /**
     * Listeners keyed by spuId. Each one removes itself after its first layout change, so a later
     * bind of the same spuId adds the cached instance again instead of creating a new one.
     */
    private val layoutListeners = mutableMapOf<Long, View.OnLayoutChangeListener>()
    /**
     * Set at the start of bind, so a reused listener shows the subtitle of whichever item is bound
     * now.
     */
    private var boundItem: GoodsItem? = null
    fun bind(item: GoodsItem) = with(itemView) {
        boundItem = item
        val ivNewProduct = findViewById<ImageView>(ViewIds.category_product_new_imv)
        // The new-product badge depends only on whether the item has a place-1 tag.
        ivNewProduct.applyNewProductBadge(item.tagInfo.hasPlace1Tag())

        val mainImageView = findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv)
        mainImageView.loadMainImage(item.image.orEmpty(), imageWidth, imageHeight)

        // Only the first belt entry is used; with no entries the overlay is hidden so a recycled
        // card drops the previous belt.
        val beltInfo = item.beltInfo
        if (beltInfo?.isNotEmpty() == true) {
            mainImageView.loadOverlayImage(beltInfo[0].image.orEmpty(), imageWidth, imageHeight)
        } else {
            mainImageView.hideBeltImage()
        }

        val priceSpan = PriceFormatSpan()
            .with(findViewById<TextView>(ViewIds.category_product_price_tv))
        // When the raw price is above 1000000 the pattern drops the decimals; otherwise up to two
        // decimals are kept.
        priceSpan.price(
            item.getProductPrice().priceFormat(),
            CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
            13,
            18,
            14,
            formatPattern = if (item.getProductPrice() > 1000000L) "#" else "#.##"
        )
        // The span is only built by price(); it appears on screen once its builder is assigned to
        // the TextView.
        priceSpan.mTextView.text = priceSpan.mSpanBuilder

        val ivSaveMoney = findViewById<SaveMoneyTagView>(ViewIds.product_details_save_tag_view)
        ivSaveMoney.bindSaveContent(item.tagInfo.getPlace2Number())
        val glPlace0Titles = item.tagInfo.getPlace0Titles()
        // With no place-0 titles the tag view is cleared as well as hidden, so stale tags from a
        // recycled card cannot show.
        if (glPlace0Titles.isNotEmpty()){
            findViewById<TagView>(ViewIds.category_product_tag_view).setTags(glPlace0Titles.toTypedArray(), 1)
            findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.VISIBLE

        } else {
            findViewById<TagView>(ViewIds.category_product_tag_view).setTags(emptyArray<String>())
            findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.GONE
        }
        // Reads back the visibility set just above. Visible tags take vertical room, so name and
        // subtitle are each cut to one line with an end ellipsis.
        if (findViewById<TagView>(ViewIds.category_product_tag_view).visibility == View.VISIBLE) {
            findViewById<TextView>(ViewIds.category_products_name_tv).maxLines = 1
            findViewById<TextView>(
                ViewIds.category_products_name_tv
            ).isSingleLine = true
            findViewById<TextView>(
                ViewIds.category_products_name_tv
            ).ellipsize = TextUtils.TruncateAt.END
            findViewById<TextView>(
                ViewIds.category_product_subtitle_tv
            ).maxLines = 1
            findViewById<TextView>(
                ViewIds.category_product_subtitle_tv
            ).isSingleLine = true
            findViewById<TextView>(
                ViewIds.category_product_subtitle_tv
            ).ellipsize = TextUtils.TruncateAt.END

            // A null delivery attribute becomes -1 and a null presell flag becomes false before
            // the badge is chosen.
            val tagIcon = resolveTagIcon(item.storeId, item.deliveryAttr ?: -1, item.isPresell ?: false)
            val titleSpan = KtImgTxtSpan()
                .with(findViewById<TextView>(ViewIds.category_products_name_tv))
            // The badge width comes from getTagHeight for that icon, in dp; the height is fixed at
            // 15dp with an 8dp gap before the text.
            titleSpan.image(
                tagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(getTagHeight(tagIcon)),
                height = DisplayUtil.dpToPx(15)
            )
            // A null title still produces the badge followed by empty text.
            item.title?.let { titleSpan.text(it) } ?: titleSpan.text("")
            titleSpan.mTextView.text = titleSpan.mSpanBuilder
            findViewById<TextView>(ViewIds.category_product_subtitle_tv).text = (item.subTitle ?: "")
        } else {
            // Without tags the name may take two lines, and the subtitle's line count is decided
            // after layout by the listener below.
            findViewById<TextView>(ViewIds.category_products_name_tv).isSingleLine = false
            findViewById<TextView>(ViewIds.category_products_name_tv).maxLines = 2
            findViewById<TextView>(
                ViewIds.category_products_name_tv
            ).ellipsize = TextUtils.TruncateAt.END

            val tagIcon = resolveTagIcon(item.storeId, item.deliveryAttr ?: -1, item.isPresell ?: false)
            val titleSpan = KtImgTxtSpan()
                .with(findViewById<TextView>(ViewIds.category_products_name_tv))
            titleSpan.image(
                tagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(getTagHeight(tagIcon)),
                height = DisplayUtil.dpToPx(15)
            )
            item.title?.let { titleSpan.text(it) } ?: titleSpan.text("")
            titleSpan.mTextView.text = titleSpan.mSpanBuilder

            findViewById<TextView?>(ViewIds.category_products_name_tv)?.let { titleText ->
                if (layoutListeners[item.spuId] == null) {
                    // Once laid out, the subtitle gets one line if the title overflows its width, else two
                    val onLayoutChangeListener = object : View.OnLayoutChangeListener {
                        override fun onLayoutChange(
                            v: View?,
                            left: Int,
                            top: Int,
                            right: Int,
                            bottom: Int,
                            oldLeft: Int,
                            oldTop: Int,
                            oldRight: Int,
                            oldBottom: Int
                        ) {
                            // Detaches itself first, so the measurement runs once per attach
                            // rather than on every later layout pass.
                            findViewById<TextView?>(ViewIds.category_products_name_tv)?.removeOnLayoutChangeListener(this)
                            // Syncs the paint with the view's text size so the measurement matches
                            // what is drawn.
                            titleText.paint.textSize = titleText.textSize
                            // Measures the whole title on one line against the view width. For
                            // example, 620px of text in a 480px view wraps to two lines, so the
                            // subtitle gets one; otherwise it gets two. Either way, title plus
                            // subtitle take at most three lines.
                            val textWidth = titleText.paint.measureText(titleText.text.toString()).toInt()
                            val width = titleText.width
                            if (textWidth > width) {
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).maxLines = 1
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).isSingleLine =
                                    true
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).ellipsize =
                                    TextUtils.TruncateAt.END
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).text =
                                    boundItem?.subTitle ?: ""
                            } else {
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).maxLines = 2
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).isSingleLine =
                                    false
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).ellipsize =
                                    TextUtils.TruncateAt.END
                                findViewById<TextView>(ViewIds.category_product_subtitle_tv).text =
                                    boundItem?.subTitle ?: ""
                            }
                        }
                    }
                    // Cached under the spuId so later binds of the same product reuse this
                    // instance.
                    titleText.addOnLayoutChangeListener(onLayoutChangeListener)
                    layoutListeners[item.spuId] = onLayoutChangeListener
                } else {
                    // The cached listener detached itself after it ran, so it must be attached
                    // again for this layout.
                    titleText.addOnLayoutChangeListener(layoutListeners[item.spuId])
                }
            }
        }
        // Opens ProductDetailsActivity with the spu and store ids, using the goods-details layout
        // for the transition. The context is cast to AppCompatActivity, so the holder must live
        // inside one.
        itemView.click {
            Bundle().apply {
                putString("PRODUCT_PARAMS_PAGE_SOURCE", "CategoryActivity")
                putLong("SPU_ID", item.spuId)
                putLong("STORE_ID", item.storeId)
                putBoolean("OUTER_SERVICE_EXIST", false)
            }.also {
                startActivityWithTransition(
                    itemView.context as AppCompatActivity,
                    findViewById<ConstraintLayout>(ViewIds.layout_goods_details),
                    ProductDetailsActivity::class.java,
                    it
                )
            }
        }
        // Presell items are not added directly; the tap is routed to the card click, which opens
        // details. Other items pass the main image and its screen location on for the fly
        // animation.
        findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).click {
            if (item.isPresell == true) {
                itemView.performClick()
            } else {
                addToCart(
                    findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv).mainImageView as android.widget.ImageView?,
                    item,
                    FlyAnimationUtil.getViewLocation(findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv))
                )
            }

        }

        // Both branches set the same mask, label and cart icon, so a recycled card never keeps the
        // other state. Sold out shows the mask at 0.8 alpha, a sold-out icon and a disabled cart
        // button.
        if (item.isSoldOut()) {
            findViewById<View>(ViewIds.category_product_sold_out_mask).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.category_product_sold_out_tv).visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.category_product_sold_out_tv).text = CodeUtil.getStringFromResource(R.string.category_product_sold_out)

            findViewById<View>(ViewIds.category_product_sold_out_mask).alpha = 0.8f
            findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).setImageResource(R.drawable.ic_category_add_cart_soldout)

            findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).isEnabled = false
        } else {
            findViewById<View>(ViewIds.category_product_sold_out_mask).visibility = View.GONE
            findViewById<TextView>(ViewIds.category_product_sold_out_tv).visibility = View.GONE
            findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).alpha = 1f
            findViewById<TextView>(ViewIds.category_product_sold_out_tv).text = ""
            findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).setImageResource(R.drawable.ic_collection_car)

            findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).isEnabled = true
        }
    }

    /**
     * Returns without calling the listener when there is no image to capture. Otherwise it passes
     * the item, its location and a capture of the image from FlyAnimationUtil.
     */
    private fun addToCart(view: android.widget.ImageView?, item: GoodsItem, location: IntArray) {
        view ?: return
        cartListener?.addCart(item, location, FlyAnimationUtil.captureView(view))
    }

    // Badge drawn before the title for the delivery type, or -1 for none
    private fun resolveTagIcon(storeId: Long, type: Int, presell: Boolean): Int {
        // Presell wins over every delivery type and store check.
        if (presell) {
            return R.drawable.ic_product_details_tag_ys
        }
        // Special-order, DSV and large-commodity items get no badge, whatever their store.
        val entries = arrayOf(
            ProductDetailsCouponPromotionView.Companion.ProductType.SPECIAL_ORDER.code,
            ProductDetailsCouponPromotionView.Companion.ProductType.DSV.code,
            ProductDetailsCouponPromotionView.Companion.ProductType.LARGE_COMMODITY.code
        )
        if ((entries::contains)(type)) {
            return -1
        }
        // The last matching store decides the store type
        var storeType = -1L

        // If no store in the door data matches storeId, storeType stays -1.
        AddressManager.getDoorData().storeList.forEach { store ->
            if (store.storeId == storeId) {
                storeType = store.storeType ?: -1L
            }
        }
        // Checked in order: a cloud-stock store with fresh or non-fresh goods first, then global,
        // then self pick-up. Any other type gets -1, meaning no badge.
        return when {
            (storeType.toInt() == ProductDetailsCouponPromotionView.Companion.StoreType.TYPE_CLOUD_STOCK.code)
                    and (arrayOf(ProductDetailsCouponPromotionView.Companion.ProductType.FRESH.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.NOT_FRESH.code
            )::contains)(type) -> R.drawable.ic_product_details_tag_jsd
            type == ProductDetailsCouponPromotionView.Companion.ProductType.GLOBAL.code -> R.drawable.cart_goods_global
            type == ProductDetailsCouponPromotionView.Companion.ProductType.SELF_PICK_UP.code -> R.drawable.ic_product_details_tag_zt
            else -> -1
        }
    }

    /**
     * Replaces any earlier listener; passing null turns off add-to-cart for this holder.
     */
    fun setCartListener(listener: MembersBuyOkAdapter.MembersBuyOkListener?) {
        cartListener = listener
    }
}
