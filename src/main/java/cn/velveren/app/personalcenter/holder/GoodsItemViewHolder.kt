/*
 * Fills one product card from a GoodsItem on each bind. It loads the main image with an optional
 * overlay, the formatted price, the savings and promotion tags, a title with a delivery icon, the
 * subtitle line count, sold-out state and two click handlers. Each view is looked up again through
 * findViewById on every bind, and the holder keeps no view references. Two fields change its
 * behaviour: buyFlag decides whether exposure and click reports are sent, and onItemClick receives
 * add-cart taps. Set both before calling bindItem, because exposure is reported at the end of the
 * bind.
 */
package cn.velveren.app.personalcenter.holder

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
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.delivery.TagIconResolver
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.utils.getTagHeight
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

class GoodsItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {

    // Subtitle layout listeners cached per product spu id
    private val layoutListeners = mutableMapOf<Long, View.OnLayoutChangeListener>()

    /**
     * Null suppresses both the exposure report at the end of bindItem and the report on card
     * click; true and false choose the buy or topbd tracking ids.
     */
    var buyFlag: Boolean? = null
    /**
     * Called by the add-cart icon only for items that are neither Disney nor presell products.
     */
    var onItemClick: ((GoodsItem) -> Unit)? = null

    /**
     * Images are loaded at the given size only when both width and height are non-zero; if either
     * is 0, the unsized image overloads are used.
     */
    fun bindItem(
        item: GoodsItem,
        width: Int = 0,
        height: Int = 0,
    ) {
        // The new-product badge follows hasPlace1Tag on every bind, so a recycled card never keeps
        // a stale badge.
        itemView.findViewById<ImageView>(ViewIds.category_product_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

        //主图
        if (width != 0 && height != 0) {

            itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv)
                .loadMainImage(item.image.orEmpty(), width, height)
            //皮带图
            if (item.beltInfo?.isNotEmpty() == true)
                // Only the first belt entry is used as the overlay; a null or empty belt list
                // hides the overlay left from a previous item.
                itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv)
                    .loadOverlayImage(item.beltInfo!![0].image.orEmpty(), width, height)
            else
                itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv).hideBeltImage()

        } else {
            itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv)
                .loadMainImage(item.image.orEmpty())
            //皮带图
            if (item.beltInfo?.isNotEmpty() == true)
                itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv)
                    .loadOverlayImage(item.beltInfo!![0].image.orEmpty())
            else
                itemView.findViewById<GoodsMainImageView>(ViewIds.category_product_preview_imv).hideBeltImage()
        }

        itemView.findViewById<TextView>(ViewIds.category_product_price_tv)
            .let { txt ->
                val span = PriceFormatSpan().with(txt)
                // The raw getProductPrice value picks the pattern: above 1000000 the decimals are
                // dropped, so 1500000 uses "#,###", while 1000000 itself still uses "#,###.##".
                span.price(
                    item.getProductPrice().priceFormat(),   //100.00
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),  //￥
                    13, 18, 14,
                    formatPattern = "#,###" + if (item.getProductPrice() > 1000000L) "" else ".##"
                )
                // The span builder only takes effect once it is written back to the text view.
                span.mTextView.text = span.mSpanBuilder
            }

        // 绑定省钱金额
        itemView.findViewById<SaveMoneyTagView>(ViewIds.product_details_save_tag_view).bindSaveContent(
            item.tagInfo.getPlace2Number()
        )

        val place0Titles = item.tagInfo.getPlace0Titles()
        // An empty title list clears the tags as well as hiding the view, so tags from a
        // previously bound item cannot reappear.
        if (place0Titles.isNotEmpty()) {
            itemView.findViewById<TagView>(ViewIds.category_product_tag_view).setTags(place0Titles.toTypedArray(), 1)
            itemView.findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.VISIBLE
        } else {
            itemView.findViewById<TagView>(ViewIds.category_product_tag_view).setTags(emptyArray())
            itemView.findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.GONE
        }


        itemView.findViewById<TextView>(ViewIds.category_products_name_tv)
            .let { tv ->
                tv.maxLines = 2
                tv.ellipsize = TextUtils.TruncateAt.END
                // A missing delivery attribute is passed as -1 and a missing presell flag as false
                // when resolving the title icon.
                val tagId =
                    TagIconResolver.getTagDrawableId(
                        item.storeId,
                        item.deliveryAttr ?: -1,
                        item.isPresell ?: false
                    )
                val imgTxtSpan =
                    KtImgTxtSpan()
                tv.let { textView ->
                    val span = imgTxtSpan.with(textView)
                    // The icon width comes from getTagHeight of the resolved drawable id,
                    // converted from dp, while its height is fixed at 15 dp.
                    span.image(
                        tagId,
                        rightPadding = DisplayUtil.dpToPx(8),
                        width = DisplayUtil.dpToPx(tagId.getTagHeight()),
                        height = DisplayUtil.dpToPx(15)
                    )
                    // A null title becomes an empty text segment, so the span is still completed
                    // and assigned.
                    item.title?.let { title -> span.text(title) } ?: span.text("")
                    span.mTextView.text = span.mSpanBuilder
                }
                if (tv != null){
                    // The subtitle layout depends on the title's measured width, which is only
                    // known after layout, so the decision is deferred to a layout-change listener.
                    if (layoutListeners[item.spuId] == null){
                        val listener = object : View.OnLayoutChangeListener {
                            override fun onLayoutChange(
                                v: View, l: Int, t: Int, r: Int, b: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
                            ) {
                                // The listener removes itself on its first call, so it runs once
                                // per add; a rebind adds it again.
                                itemView.findViewById<TextView>(ViewIds.category_products_name_tv)?.removeOnLayoutChangeListener(this)
                                tv?.paint?.textSize = tv!!.textSize
                                // Measures the title text as a single unwrapped line.
                                val textWidth = tv.paint.measureText(tv.text.toString()).toInt()
                                val subTitleView = itemView.findViewById<TextView>(ViewIds.category_products_sub_title_tv)
                                // A title wider than the view wraps, so the subtitle gets one
                                // line; for example, 420 px of text in a 300 px view gives a
                                // one-line subtitle, while 250 px allows two.
                                if (textWidth > tv.width) {
                                    subTitleView.maxLines = 1
                                    subTitleView.isSingleLine = true
                                    subTitleView.ellipsize = TextUtils.TruncateAt.END
                                    subTitleView.text = item.subTitle ?: ""
                                } else {
                                    subTitleView.maxLines = 2
                                    subTitleView.isSingleLine = false
                                    subTitleView.ellipsize = TextUtils.TruncateAt.END
                                    subTitleView.text = item.subTitle ?: ""
                                }
                            }
                        }
                        tv.addOnLayoutChangeListener(listener)
                        layoutListeners[item.spuId] = listener
                    }else{
                        // The cached object still holds the item from the first bind with this
                        // spuId, and its subtitle is what gets shown.
                        tv.addOnLayoutChangeListener(layoutListeners[item.spuId])
                    }
                }
            }


        // The cast requires the holder's context to be an AppCompatActivity; layout_goods_details
        // is passed as the transition view, together with spuId and storeId.
        itemView.click {
            val bundle = Bundle().apply {
                putString("PRODUCT_PARAMS_PAGE_SOURCE", "CategoryActivity")
                putLong("SPU_ID", item.spuId)
                putLong("STORE_ID", item.storeId)
            }
            startActivityWithTransition(
                itemView.context as AppCompatActivity,
                itemView.findViewById<ConstraintLayout>(ViewIds.layout_goods_details),
                ProductDetailsActivity::class.java,
                bundle
            )
            // buyFlag is read at click time, so a change made after binding affects this report.
            buyFlag?.let { isBuy ->
                DataReportHelper.reportGoodsTrigger(
                    itemView.context, item,
                    "MineCenterFragment",
                    "event_tracking_id" to if (isBuy) "sam_app_trigger_component_Account_buy" else "sam_app_trigger_component_Account_topbd"
                )
            }
        }


        itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).click{
            // Disney and presell items do not reach onItemClick; they open the details page
            // through the card's own click instead.
            if (item.isDisneyProduct() || item.isPresell == true) {
                itemView.performClick()
            } else {
                onItemClick?.invoke(item)
            }
        }

        // Disabling the add-cart icon stops taps from reaching its click handler while the item is
        // sold out.
        if (item.isSoldOut()) {
            itemView.findViewById<View>(ViewIds.category_product_sold_out_mask).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.category_product_sold_out_tv).visibility = View.VISIBLE
            itemView.findViewById<TextView>(ViewIds.category_product_sold_out_tv).text = CodeUtil.getStringFromResource(R.string.category_product_sold_out)
            itemView.findViewById<View>(ViewIds.category_product_sold_out_mask).alpha = 0.8f
            itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).setImageResource(R.drawable.ic_category_add_cart_soldout)
            itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).isEnabled = false
        } else {
            // These resets undo the sold-out branch for a holder reused from a sold-out item.
            itemView.findViewById<View>(ViewIds.category_product_sold_out_mask).visibility = View.GONE
            itemView.findViewById<TextView>(ViewIds.category_product_sold_out_tv).visibility = View.GONE
            itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).alpha = 1f
            itemView.findViewById<TextView>(ViewIds.category_product_sold_out_tv).text = ""
            itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).setImageResource(R.drawable.ic_collection_car)
            itemView.findViewById<AppCompatImageView>(ViewIds.category_product_add_cart_iv).isEnabled = true
        }
        // The exposure report fires on every bind, so a card rebound during scrolling is reported
        // again.
        buyFlag?.let {
            DataReportHelper.reportGoodsTrigger(
                itemView.context, item, "MineCenterFragment", "event_tracking_id" to if (it) "sam_app_expose_component_Account_buy" else "sam_app_expose_component_Account_topbd"
            )
        }

    }


}
