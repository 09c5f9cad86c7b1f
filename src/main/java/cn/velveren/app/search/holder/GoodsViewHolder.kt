/*
 * Fills one product card in a two-column RecyclerView grid from a GoodsItem: the new badge, the
 * save-money tag, the main image with an optional belt overlay, the price, the tag row, the title
 * with a delivery icon, the subtitle, the detail-page click, the add-to-cart button and the
 * sold-out look. bindItem runs in a fixed order. The tag view's visibility is decided first, and
 * the title and subtitle branch then reads it back. With tags, the title and subtitle are each one
 * line and are set at once. Without tags, the title may take two lines, and the subtitle waits for
 * a one-shot layout listener that measures the title. The holder stores that listener so the next
 * bind can remove it. Add-to-cart taps go to the externally set addToCartListener, except presale
 * items, which reuse the card's own click.
 */
package cn.velveren.app.search.holder

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.selectaddress.AddressManager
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
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 商品 ViewHolder，支持双列显示
 */
class GoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // 图片尺寸：
    // 宽 = (总宽 - 34dp) / 2，高 = 170dp
    private val imageWidth: Int =
        (PhoneInfoManager.instance.getScreenWidthPx() - DisplayUtil.dpToPx(34)) / 2
    /**
     * Both sizes are fixed when the holder is built, giving two columns with 34dp of gaps in
     * total. For example, a 1080px-wide screen at density 3 gives (1080 - 102) / 2 = 489px wide by
     * 510px high.
     */
    private val imageHeight: Int = DisplayUtil.dpToPx(170)

    // The layout listener added by the last bind, removed by the next one
    private var layoutListener: View.OnLayoutChangeListener? = null

    // 加入购物车回调：点击加车按钮时回调当前商品
    // 由外部注入实现具体的加购业务逻辑
    var addToCartListener: ((item: GoodsItem) -> Unit)? = null

    /**
     * Most views here are set in both branches of each condition, because recycled holders keep
     * the previous item's state. The tag view's visibility must be settled before the title branch
     * below reads it.
     */
    fun bindItem(item: GoodsItem) {
        // NEW 标识
        val newProductView = itemView.findViewById<ImageView>(R.id.category_product_new_imv)
        newProductView.applyNewProductBadge(item.tagInfo.hasPlace1Tag())

        // 节省金额标签
        val saveMoneyTagView = itemView.findViewById<SaveMoneyTagView>(R.id.product_details_save_tag_view)
        saveMoneyTagView.bindSaveContent(item.tagInfo.getPlace2Number())

        // 设置商品图片
        val mainImageView = itemView.findViewById<GoodsMainImageView>(R.id.category_product_imv)
        mainImageView.loadMainImage(
            mainUrl = item.image ?: "",
            width = imageWidth,
            height = imageHeight
        )

        // 设置beltInfo
        if (!item.beltInfo.isNullOrEmpty()) {
            // The overlay is drawn on the same GoodsMainImageView as the main image. Only the
            // first belt entry is used. The !! cannot fail because the branch requires a non-empty
            // list.
            val beltMainImageView = itemView.findViewById<GoodsMainImageView>(R.id.category_product_imv)
            // 如果有beltInfo，显示第一个beltInfo的图片
            val firstBelt = item.beltInfo!![0]
            beltMainImageView.loadOverlayImage(
                overlayUrl = firstBelt.image ?: "",
                width = imageWidth,
                height = imageHeight
            )
        } else {
            // 没有beltInfo，隐藏belt图片
            val beltMainImageView = itemView.findViewById<GoodsMainImageView>(R.id.category_product_imv)
            // An overlay left by a previous item is hidden when beltInfo is null or empty.
            beltMainImageView.hideBeltImage()
        }

        // 设置商品价格
        val priceText = PriceFormatSpan().with(itemView.findViewById<TextView>(R.id.category_product_price_tv))
        // Only prices strictly above 1000000 use the pattern without decimals. For example,
        // 1234567.5 takes "#,###", while 1000000 and 999.5 keep "#,###.##".
        priceText.price(
            textUnit = CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
            price = item.getProductPrice().priceFormat(),
            textUnitSize = 13,
            textSizePrefix = 18,
            textSizeSuffix = 14,
            formatPattern = if (item.getProductPrice() > 1000000) "#,###" else "#,###.##"
        )
        // The builder filled by price() is assigned to the same TextView that was passed to
        // with().
        priceText.mTextView.text = priceText.mSpanBuilder



        // 设置标签数据
        val tagList = item.tagInfo.getPlace0Titles()

        // The visibility set in this block is what later chooses between the one-line and two-line
        // title layouts.
        if (tagList.isNotEmpty()) {
            // 有标签，显示tag_view
            val tagView = itemView.findViewById<TagView>(R.id.category_product_tag_view)
            tagView.setTags(tagList.toTypedArray(), 1)
            tagView.visibility = View.VISIBLE
        } else {
            // 没有标签，隐藏tag_view
            val tagView = itemView.findViewById<TagView>(R.id.category_product_tag_view)
            // Tags are cleared as well as hidden, so a recycled view does not keep the previous
            // item's tags.
            tagView.setTags(emptyArray())
            tagView.visibility = View.GONE
        }

        // 先隐藏副标题
        itemView.findViewById<TextView>(R.id.tv_goods_subtitle).gone()

        // 移除之前绑定留下的布局监听器
        val nameTextView = itemView.findViewById<TextView>(R.id.category_products_name_tv)
        // This must happen before a new listener is added. Otherwise a listener from an earlier
        // bind that has not fired yet could still write that earlier item's subtitle into this
        // card.
        layoutListener?.let { nameTextView.removeOnLayoutChangeListener(it) }
        // The field is cleared because the with-tags branch adds no listener.
        layoutListener = null


        // 计算标签图标和文本的显示逻辑
        // 通过判断tag_view的显示状态来确定商品名称和副标题的行数
        if (itemView.findViewById<TagView>(R.id.category_product_tag_view).visibility == View.VISIBLE) {
            // 有tag_view：商品名称最多1行
            itemView.findViewById<TextView>(R.id.category_products_name_tv).maxLines = 1
            // With the tag row shown, the title and the subtitle get one line each, and no
            // measuring is needed.
            itemView.findViewById<TextView>(R.id.category_products_name_tv).isSingleLine = true
            itemView.findViewById<TextView>(R.id.category_products_name_tv).ellipsize = TextUtils.TruncateAt.END
            
            // 设置subTitle最多1行
            itemView.findViewById<TextView>(R.id.tv_goods_subtitle).maxLines = 1
            // In this branch the subtitle's text and visibility are set right away, not from a
            // layout listener.
            itemView.findViewById<TextView>(R.id.tv_goods_subtitle).isSingleLine = true
            itemView.findViewById<TextView>(R.id.tv_goods_subtitle).ellipsize = TextUtils.TruncateAt.END
            
            // 计算商品信息标签图标
            val deliveryTypeIconRes = getTagIconRes(item.storeId, item.deliveryAttr ?: -1, item.isPresell ?: false)
            // 商品名称前显示标签图标
            val text = KtImgTxtSpan().with(itemView.findViewById<TextView>(R.id.category_products_name_tv))
            // deliveryTypeIconRes is -1 when getTagIconRes finds no matching icon. The icon's
            // width comes from the resource's getTagHeight(), its height is a fixed 15dp, and an
            // 8dp gap separates it from the title.
            text.image(deliveryTypeIconRes, rightPadding = DisplayUtil.dpToPx(8), width = DisplayUtil.dpToPx(deliveryTypeIconRes.getTagHeight()), height = DisplayUtil.dpToPx(15))
            // A null title adds empty text, so the span holds only the icon.
            item.title?.let { text.text(it) } ?: text.text("")
            text.mTextView.text = text.mSpanBuilder

            // 设置副标题（当有tag_view时）
            itemView.findViewById<TextView>(R.id.tv_goods_subtitle).text = item.subTitle ?: ""
            // The subtitle is hidden when it is null or empty.
            itemView.findViewById<TextView>(R.id.tv_goods_subtitle).visibility =
                if (item.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
        } else {
            // 没有tag_view：显示商品信息标签 + 商品名称，商品名称最多两行
            itemView.findViewById<TextView>(R.id.category_products_name_tv).isSingleLine = false
            // In the Android TextView, isSingleLine = false lifts the line limit. maxLines = 2
            // must therefore come after it, or the two-line cap would be lost.
            itemView.findViewById<TextView>(R.id.category_products_name_tv).maxLines = 2
            itemView.findViewById<TextView>(R.id.category_products_name_tv).ellipsize = TextUtils.TruncateAt.END
            
            // 计算商品信息标签图标
            val deliveryTypeIconRes = getTagIconRes(item.storeId, item.deliveryAttr ?: -1, item.isPresell ?: false)
            // 没有tag_view：显示标签 + 商品名称
            val text = KtImgTxtSpan().with(itemView.findViewById<TextView>(R.id.category_products_name_tv))
            text.image(deliveryTypeIconRes, rightPadding = DisplayUtil.dpToPx(8), width = DisplayUtil.dpToPx(deliveryTypeIconRes.getTagHeight()), height = DisplayUtil.dpToPx(15))
            item.title?.let { text.text(it) } ?: text.text("")
            text.mTextView.text = text.mSpanBuilder

            // 设置副标题（当没有tag_view时）
            val titleTextView = itemView.findViewById<TextView>(R.id.category_products_name_tv)
            // 监听商品名称TextView的布局完成事件
            titleTextView?.let { textView ->
                // The listener holds the GoodsItem passed to this bind, and sets the subtitle
                // after layout, once the title's width is known.
                layoutListener = SubtitleLayoutChangeListener(textView, this, item)
                // The listener is stored so the next bind can remove it if it has not yet fired.
                // It also removes itself on its first layout pass.
                textView.addOnLayoutChangeListener(layoutListener)
            }
        }

        // 设置点击事件
        itemView.click {
            // 创建Bundle参数
            val bundle = Bundle().apply {
                putString("PRODUCT_PARAMS_PAGE_SOURCE", "CategoryActivity")
                // The lambda captures this bind's item, and the click is set again on every bind,
                // so a tap opens the product currently shown.
                putLong("SPU_ID", item.spuId)
                putLong("STORE_ID", item.storeId)
                putBoolean("OUTER_SERVICE_EXIST", false)
            }

            // 跳转到商品详情页
            if (itemView.context is androidx.appcompat.app.AppCompatActivity) {
                // Navigation happens only when the view's context is an AppCompatActivity;
                // otherwise the tap does nothing. The layout_goods_details view is passed for the
                // transition.
                startActivityWithTransition(
                    itemView.context as androidx.appcompat.app.AppCompatActivity,
                    itemView.findViewById<ConstraintLayout>(R.id.layout_goods_details),
                    ProductDetailsActivity::class.java,
                    bundle
                )
            }
        }

        // 设置加入购物车点击事件
        val addCartImageView = itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv)
        // A new handler is made on each bind, so it holds the current item and the current holder.
        addCartImageView.click(AddCartClickHandler(item, this))
        
        // 处理售罄状态显示
        if (isSoldOut(item)) {
            // 显示售罄遮罩
            itemView.findViewById<android.view.View>(R.id.category_product_sold_out_mask).visibility = android.view.View.VISIBLE
            
            // 显示售罄文字
            itemView.findViewById<android.widget.TextView>(R.id.category_product_sold_out_tv).visibility = android.view.View.VISIBLE
            // In the sold-out state the mask is shown at 0.8 alpha, the sold-out text is set, and
            // the cart button is switched to its sold-out icon and disabled.
            itemView.findViewById<android.widget.TextView>(R.id.category_product_sold_out_tv).text = CodeUtil.getStringFromResource(R.string.category_product_sold_out)
            
            // 设置遮罩透明度
            itemView.findViewById<android.view.View>(R.id.category_product_sold_out_mask).alpha = 0.8f
            
            // 设置购物车按钮为售罄状态
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).setImageResource(R.drawable.ic_category_add_cart_soldout)
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).isEnabled = false
        } else {
            // 隐藏售罄遮罩
            itemView.findViewById<android.view.View>(R.id.category_product_sold_out_mask).visibility = android.view.View.GONE
            itemView.findViewById<android.widget.TextView>(R.id.category_product_sold_out_tv).visibility = android.view.View.GONE
            
            // 恢复正常状态
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).alpha = 1f
            // Each sold-out change is undone here, because this holder may last have shown a
            // sold-out item.
            itemView.findViewById<android.widget.TextView>(R.id.category_product_sold_out_tv).text = ""
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).setImageResource(R.drawable.ic_collection_car)
            itemView.findViewById<AppCompatImageView>(R.id.category_product_add_cart_iv).isEnabled = true
        }

    }

    /**
     * 检查商品是否售罄
     */
    private fun isSoldOut(item: GoodsItem): Boolean {
        // Only a stock of exactly 0 counts as sold out. A null stockInfo or a null quantity
        // compares as not equal to 0, so such items stay purchasable, and so do negative
        // quantities.
        return item.stockInfo?.stockQuantity == 0
    }

    /**
     * 加入购物车点击事件处理器
     */
    private class AddCartClickHandler(
        private val item: GoodsItem,
        private val holder: GoodsViewHolder
    ) : (View) -> Unit {
        override fun invoke(view: View) {
            // The cast holds because this handler is only attached to the add-cart
            // AppCompatImageView.
            onAddCartClick(view as AppCompatImageView)
        }

        fun onAddCartClick(imageView: AppCompatImageView) {
            when {
                // A null isPresell fails == true, so such an item is treated as not presale.
                // Presale items fire the card's own click, which opens the detail page.
                item.isPresell == true -> {
                    // 预售商品跳转详情页
                    holder.itemView.performClick()
                }
                else -> {
                    // 非预售商品：交给外部注入的回调
                    holder.addToCartListener?.invoke(item)
                }
            }
        }
    }

    /**
     * 副标题布局变化监听器
     */
    private class SubtitleLayoutChangeListener(
        private val titleTextView: TextView,
        private val holder: GoodsViewHolder,
        private val item: GoodsItem
    ) : View.OnLayoutChangeListener {
        /**
         * This runs on the first layout after the bind adds it. By then the title's width is known
         * and can be compared with its text width.
         */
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
            // 移除监听器，只处理一次
            titleTextView.removeOnLayoutChangeListener(this)

            // 测量文本的实际宽度
            val paint = titleTextView.paint
            paint.textSize = titleTextView.textSize
            // The title is measured as a single unwrapped line with the view's own paint. If the
            // text is 520px and the view is 400px wide, the title wraps, so the subtitle gets one
            // line. If the text is 300px, the subtitle gets up to two lines.
            val textWidth = paint.measureText(titleTextView.text.toString()).toInt()
            val containerWidth = titleTextView.width

            // 判断商品名称是否超过一行
            if (textWidth > containerWidth) {
                // 商品名称超过一行：副标题最多1行
                holder.itemView.findViewById<TextView>(R.id.tv_goods_subtitle).let { subtitleTextView ->
                    subtitleTextView.maxLines = 1
                    // maxLines = 1 is set before isSingleLine = true, so the single-line setting
                    // does not undo it.
                    subtitleTextView.isSingleLine = true
                    subtitleTextView.ellipsize = TextUtils.TruncateAt.END
                    subtitleTextView.text = item.subTitle ?: ""
                    subtitleTextView.visibility =
                        if (item.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE
                }
            } else {
                // 商品名称一行：副标题最多2行
                holder.itemView.findViewById<TextView>(R.id.tv_goods_subtitle).let { subtitleTextView ->
                    subtitleTextView.isSingleLine = false
                    // The cap of 2 comes after isSingleLine = false, which would otherwise lift
                    // the limit.
                    subtitleTextView.maxLines = 2
                    subtitleTextView.ellipsize = TextUtils.TruncateAt.END

                    subtitleTextView.text = item.subTitle ?: ""
                    subtitleTextView.visibility =
                        if (item.subTitle.isNullOrEmpty()) View.GONE else View.VISIBLE

                }
            }
        }
    }

    /**
     * 获取标签图标资源ID
     */
    private fun getTagIconRes(storeId: Long, deliveryAttr: Int, isPresell: Boolean): Int {
        // Presale takes priority over every delivery attribute and store check below.
        if (isPresell) return R.drawable.ic_product_details_tag_ys
        // These three delivery types never get an icon, and the store is not checked for them.
        if (deliveryAttr in listOf(
                ProductDetailsCouponPromotionView.Companion.ProductType.SPECIAL_ORDER.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.DSV.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.LARGE_COMMODITY.code
            )) return -1

        // 取最后一个匹配门店的类型，类型为空时为 -1
        var storeType = -1L
        // Every store in the list is checked and the last match wins. If no store matches,
        // storeType stays -1.
        for (store in AddressManager.getDoorData().storeList) {
            if (store.storeId == storeId) {
                storeType = store.storeType ?: -1L
            }
        }
        // storeType is a Long, so it is narrowed to Int before being compared with the store-type
        // code.
        val isCloudStock = storeType.toInt() == ProductDetailsCouponPromotionView.Companion.StoreType.TYPE_CLOUD_STOCK.code
        val isFreshProduct = deliveryAttr in listOf(
            ProductDetailsCouponPromotionView.Companion.ProductType.FRESH.code,
            ProductDetailsCouponPromotionView.Companion.ProductType.NOT_FRESH.code
        )

        // The first matching case wins. A cloud-stock store with a fresh or not-fresh item gets
        // the fast-delivery icon, even if a later case would also match. `and` evaluates both
        // sides, but both are plain computed values here.
        return when {
            isCloudStock and isFreshProduct -> R.drawable.ic_product_details_tag_jsd
            deliveryAttr == ProductDetailsCouponPromotionView.Companion.ProductType.GLOBAL.code -> R.drawable.cart_goods_global
            deliveryAttr == ProductDetailsCouponPromotionView.Companion.ProductType.SELF_PICK_UP.code -> R.drawable.ic_product_details_tag_zt
            else -> -1
        }
    }
}
