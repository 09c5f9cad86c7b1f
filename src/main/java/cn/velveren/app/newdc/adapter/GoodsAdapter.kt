/*
 * Shows a row of one, two or three goods images in a RecyclerView, with the layout fixed for the
 * whole adapter by the constructor value isShopCart (105, 106 or 107; any other value gives blank
 * views). setItems trims the list to what the row can hold, works out one width/height ratio from
 * the tallest item kept, and rebinds everything. onBindViewHolder passes that ratio to every
 * holder as alpha, so all cells in a row share one aspect ratio. Each holder takes its cell width
 * from the screen width, sets height to width divided by alpha, and scales its price and
 * cart-button margins from a fixed design width.
 */
package cn.velveren.app.newdc.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.coupon.addToCart
import cn.velveren.app.decoration.view.DcStoreGoodsView
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.newdc.getOrNull
import cn.velveren.app.newdc.inflateView
import cn.velveren.app.newdc.module.ModuleType
import cn.velveren.app.newdc.viewholder.GoodsViewHolder
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.WithData
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.DisplayUtil

import kotlin.math.max

class GoodsAdapter(val isShopCart: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val items: MutableList<GoodsItem> = mutableListOf()
    /**
     * Handed to holders only when they are created, so a later setComponent reaches new holders
     * but not ones that already exist.
     */
    private var component: Component? = null
    /**
     * Unlike component, this is pushed into each holder again on every bind, so a new style shows
     * up on the next rebind.
     */
    private var style: BizStyle? = null
    /**
     * Width/height ratio written by limitGoods and copied into each holder's alpha on bind; it
     * keeps 1f until setItems is given a non-empty list.
     */
    private var ratio = 1f

    fun setComponent(component: Component?) {
        this.component = component
    }

    fun bindStyle(style: BizStyle?) {
        this.style = style
    }

    /**
     * Runs each time a holder comes back on screen, so the same item can be reported many times
     * while scrolling; if no item is found for the holder's current adapter position, nothing is
     * reported.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        items.getOrNull(holder.bindingAdapterPosition)?.let {
            DataReportHelper.reportGoodsTrigger(
                holder.itemView.context,
                it,
                DataReportHelper.getPageName(holder.itemView.context)
            )
        }
    }

    /**
     * Every position gets the same type, so one adapter instance only ever builds one kind of
     * holder.
     */
    override fun getItemViewType(position: Int): Int {
        return isShopCart
    }

    /**
     * The type is the constructor value, so 105, 106 and 107 pick the one-, two- and three-item
     * layouts.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            105 -> {
                OneItemHolder(component, style, parent)
            }

            106 -> {
                TwoItemHolder(component, style, parent)
            }

            107 -> {
                ThreeItemHolder(component, style, parent)
            }

            else -> {
                // Any other value gets a bare View with no layout, so the row takes up no visible
                // content.
                EmptyHolder(component, style, View(parent.context))
            }
        }
    }

    /**
     * Every holder built by onCreateViewHolder is a GoodsViewHolder, so each one receives the
     * style, the click action, the ratio and the item, in that order.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is GoodsViewHolder) {
            holder.bindStyle(style)
            val item = items[position]
            holder.bindClickAction(holder.itemView, item)
            // The same adapter-wide ratio goes to every cell; holders read it when they compute
            // their heights in bind.
            holder.alpha = ratio
            holder.bind(item)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The ratio has to be worked out inside limitGoods before notifyDataSetChanged, because the
     * rebinds that follow read it. An empty or null list clears the row and leaves ratio at its
     * last value.
     */
    fun setItems(list: List<GoodsItem>?) {
        items.clear()
        if (!list.isNullOrEmpty()) {
            items.addAll(limitGoods(list))
        }
        notifyDataSetChanged()
    }

    /**
     * Returns at most showCount items from the front of the list. As a side effect it sets ratio
     * from the item whose height is largest, with fallback sizes for missing width or height.
     */
    private fun limitGoods(list: List<GoodsItem>): Collection<GoodsItem> {
        // 107 and any other value both keep up to three items.
        val showCount = when (isShopCart) {
            105 -> 1
            106 -> 2
            else -> 3
        }
        // The condition is true when size >= showCount. For example, four items with showCount 3
        // give subList(0, 3), while two items are returned unchanged.
        val ext = if (list.size > showCount - 1) {
            WithData(list.subList(0, showCount))
        } else {
            Otherwise
        }
        val showItems = when (ext) {
            is Otherwise -> list
            is WithData -> ext.data
            else -> throw NoWhenBranchMatchedException()
        }
        // Width / height ratio used to size the item images
        when (isShopCart) {
            105 -> {
                if (showItems.isNotEmpty()) {
                    // One item only, so the ratio comes from its own size. For example, 702 by 344
                    // gives about 2.04, and a missing width or height falls back to 351 or 172.
                    ratio = (showItems[0].width?.toFloat() ?: 351f) / (showItems[0].height?.toFloat() ?: 172f)
                }
            }

            106 -> {
                ratio = 1f
                if (showItems.size > 1) {
                    // A missing height counts as 0, and a tie picks the first item. For example,
                    // heights 300 and 400 choose the second item's width/height.
                    if ((showItems.getOrNull(0)?.height ?: 0) >= (showItems.getOrNull(1)?.height ?: 0)) {
                        ratio = (showItems.getOrNull(0)?.let { it.width?.toFloat() ?: 172f } ?: 1f) / (showItems.getOrNull(0)?.let { it.height?.toFloat() ?: 172f } ?: 1f)
                    } else {
                        ratio = (showItems.getOrNull(1)?.let { it.width?.toFloat() ?: 172f } ?: 1f) / (showItems.getOrNull(1)?.let { it.height?.toFloat() ?: 172f } ?: 1f)
                    }
                }
                // A single kept item decides the ratio by itself; a missing width or height falls
                // back to 172, which gives 1 when both are missing.
                if (showItems.size == 1) {
                    ratio = (showItems.getOrNull(0)?.let { it.width?.toFloat() ?: 172f } ?: 1f) / (showItems.getOrNull(0)?.let { it.height?.toFloat() ?: 172f } ?: 1f)
                }
            }

            else -> {
                ratio = 1f
                if (showItems.size > 2) {
                    val h1 = showItems.getOrNull(0)?.height ?: 0
                    val h2 = showItems.getOrNull(1)?.height ?: 0
                    val h3 = showItems.getOrNull(2)?.height ?: 0
                    // Missing heights count as 0 here, but the match below compares with the
                    // nullable height, so a null-height item is never chosen for a maximum of 0.
                    val maxHeight = max(max(h1, h2), h3)
                    // Last item with the largest height, first item if none matches
                    var maxIndex = 0
                    // For example, heights 300, 400 and 400 end with maxIndex 2. Because the last
                    // match wins, ties break differently here than in the two-item cases, where
                    // the first item wins.
                    showItems.forEachIndexed { index, item ->
                        if (item.height == maxHeight) {
                            maxIndex = index
                        }
                    }
                    // The fallback for missing sizes in the three-item layout is 112 by 112, which
                    // gives a ratio of 1.
                    ratio = showItems.get(maxIndex).let { (it.width?.toFloat() ?: 112f) / (it.height?.toFloat() ?: 112f) }
                }
                if (showItems.size == 1) {
                    ratio = showItems.get(0).let { (it.width?.toFloat() ?: 112f) / (it.height?.toFloat() ?: 112f) }
                }
                // Two items in the three-slot layout follow the same rule as the two-item layout
                // (taller item, first on a tie), but with 112 as the fallback.
                if (showItems.size == 2) {
                    if ((showItems.get(0).height ?: 0) >= (showItems.get(1).height ?: 0)) {
                        ratio = showItems.get(0).let { (it.width?.toFloat() ?: 112f) / (it.height?.toFloat() ?: 112f) }
                    } else {
                        ratio = showItems.get(1).let { (it.width?.toFloat() ?: 112f) / (it.height?.toFloat() ?: 112f) }
                    }
                }
            }
        }
        return showItems
    }

    private class OneItemHolder(component: Component?, style: BizStyle?, parent: ViewGroup) :
        GoodsViewHolder(
            component,
            style,
            parent.inflateView(R.layout.dc_store_goods_one_item_view)
        ) {
        override fun bind(goodsItem: GoodsItem) {
            itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_new_imv)
                .applyNewProductBadge(goodsItem.tagInfo.hasPlace1Tag())
            // In full-screen mode the cell uses the whole screen width; otherwise 24dp of side
            // space is taken off. For example, 1080px at 3x density gives 1008px.
            val width =
                if (fullScreen) PhoneInfoManager.screenWidthPx else PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(
                    24
                )
            // alpha is the shared width/height ratio. For example, 1008 / 2.04 gives a height of
            // about 494px.
            val height = (width / alpha).toInt()
            itemView.findViewById<FrameLayout>(cn.velveren.app.R.id.dc_custom_goods_one_rl).let {
                val lp = itemView.findViewById<FrameLayout>(cn.velveren.app.R.id.dc_custom_goods_one_rl).layoutParams
                lp.width = width
                it.layoutParams = lp
            }
            itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_one_iv).let {
                val lp =
                    itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_one_iv).layoutParams
                lp.height = height
                lp.width = width
                it.layoutParams = lp
            }
            bindClickAction(itemView.findViewById<FrameLayout>(cn.velveren.app.R.id.dc_custom_goods_one_rl), goodsItem)
            // Design height for a 351-unit design width. Dividing the real height by it works out
            // to about width / 351, so both margins below scale by the same factor.
            val ratio = 351f / alpha
            itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_one_iv)
                .setGifSupportUrl(goodsItem.image.orEmpty())
            // The padding values are in design units and are turned into pixels with the factor
            // width / 351.
            itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_one_price).margin(
                (priceLeftPadding * width / 351f).toInt(), 0, 0,
                (priceTopPadding * height / ratio).toInt()
            )
            bindPrice(itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_one_price), goodsItem)
            // The cart button's background, visibility and click listener are all set in both
            // branches, because a recycled holder may still carry the state from an earlier bind.
            if (shopCart) {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.OVAL
                gradientDrawable.setColor(cartColor)
                gradientDrawable.setSize(DisplayUtil.dpToPx(24), DisplayUtil.dpToPx(24))
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart)
                    .setBackground(gradientDrawable as Drawable)
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart).visible()
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart).margin(
                    0, 0,
                    (width * cartLeftPadding / 351f).toInt(),
                    (height * cartTopPadding / ratio).toInt()
                )
                // Presell items and items where isDisneyProduct() is true do not go straight into
                // the cart. They trigger the container's click action instead, and all other items
                // call addToCart with component data read from DcStoreGoodsView.mComponentData
                // rather than from this adapter's component.
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart).setSingleClickListener { view ->
                    if (goodsItem.isPresell == true || goodsItem.isDisneyProduct() == true) {
                        itemView.findViewById<FrameLayout>(cn.velveren.app.R.id.dc_custom_goods_one_rl).performClick()
                    } else {
                        addToCart(
                            itemView.context,
                            itemView as ViewGroup,
                            itemView.findViewById<AsyncImageView>(
                                cn.velveren.app.R.id.dc_custom_goods_one_iv
                            ), goodsItem, "",
                            DcStoreGoodsView.mComponentData.component_id, DcStoreGoodsView.mComponentData.component_name
                        )
                    }
                }
            } else {
                // Removes the oval and hides the button, so a recycled view does not keep the cart
                // button from an earlier item.
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart).setBackground(null)
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_one_add_cart)
                    .gone()
            }
        }
    }

    private class TwoItemHolder(component: Component?, style: BizStyle?, parent: ViewGroup) :
        GoodsViewHolder(
            component,
            style,
            parent.inflateView(R.layout.dc_store_goods_two_item_view)
        ) {
        override fun bind(goodsItem: GoodsItem) {
            itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_new_imv)
                .applyNewProductBadge(goodsItem.tagInfo.hasPlace1Tag())
            bindClickAction(
                itemView.findViewById<RelativeLayout>(cn.velveren.app.R.id.dc_custom_goods_two_ll),
                goodsItem
            )
            itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_two_iv)
                .setGifSupportUrl(goodsItem.image.orEmpty())
            bindPrice(itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_two_price), goodsItem)

            // Design height for a 172-unit design width, used the same way as 351 in the one-item
            // layout.
            val ratio = 172f / alpha
            // Side space for two columns: 7dp in full screen, 31dp otherwise. For example, 1080px
            // with 93px taken off gives (1080 - 93) / 2 = 493px per cell, using integer division.
            val picSideSpace =
                DisplayUtil.dpToPx(if (fullScreen) 7 else 31)
            val width =
                (PhoneInfoManager.screenWidthPx - picSideSpace) / 2
            // The division is done in float so the ratio keeps its fractional part, and the result
            // is then cut down to whole pixels.
            val height = (width.toFloat() / alpha).toInt()
            itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_two_price).margin(
                (priceLeftPadding * width / 172f).toInt(), 0, DisplayUtil.dpToPx(12),
                (priceTopPadding * height / ratio).toInt()
            )

            itemView.findViewById<RelativeLayout>(cn.velveren.app.R.id.dc_custom_goods_two_ll).let {
                val lp =
                    itemView.findViewById<RelativeLayout>(cn.velveren.app.R.id.dc_custom_goods_two_ll).layoutParams
                // The container height uses the same width/alpha value as the height used for the
                // margins above, so the image area and the margin scaling agree.
                lp.height = (width.toFloat() / alpha).toInt()
                lp.width = width
                it.layoutParams = lp
            }
            if (shopCart) {
                val gradientDrawable = GradientDrawable()
                gradientDrawable.shape = GradientDrawable.OVAL
                gradientDrawable.setColor(cartColor)
                gradientDrawable.setSize(DisplayUtil.dpToPx(24), DisplayUtil.dpToPx(24))
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart)
                    .setBackground(gradientDrawable as Drawable)
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart).visible()
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart).margin(
                    0, 0,
                    (width * cartLeftPadding / 172f).toInt(),
                    (height * cartTopPadding / ratio).toInt()
                )
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart)
                    .setSingleClickListener { view ->
                        if (goodsItem.isPresell == true || goodsItem.isDisneyProduct() == true) {
                            itemView.findViewById<RelativeLayout>(cn.velveren.app.R.id.dc_custom_goods_two_ll).performClick()
                        } else {
                            addToCart(
                                itemView.context,
                                itemView as ViewGroup,
                                itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_two_iv),
                                goodsItem, "",
                                DcStoreGoodsView.mComponentData.component_id,
                                DcStoreGoodsView.mComponentData.component_name
                            )
                        }
                    }
            } else {
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart)
                    .setBackground(null)
                itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_two_add_cart)
                    .gone()
            }
        }
    }

    private class ThreeItemHolder(component: Component?, style: BizStyle?, parent: ViewGroup) :
        GoodsViewHolder(
            component,
            style,
            parent.inflateView(R.layout.dc_store_goods_three_item_view)
        ) {
        override fun bind(goodsItem: GoodsItem) {
            itemView.findViewById<ImageView>(cn.velveren.app.R.id.dc_custom_goods_three_new_imv)
                .applyNewProductBadge(goodsItem.tagInfo.hasPlace1Tag())
            bindClickAction(
                itemView.findViewById<LinearLayout>(cn.velveren.app.R.id.dc_custom_goods_three_ll),
                goodsItem
            )
            itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_three_name_tv)
                .text = goodsItem.title
            bindPrice(itemView.findViewById<TextView>(cn.velveren.app.R.id.dc_custom_goods_three_price_tv), goodsItem)

            // Three columns share the screen width minus either twice ModuleType's smallSpacing
            // (full screen) or 38dp.
            val picSideSpace = if (fullScreen) {
                ModuleType.Companion.smallSpacing * 2
            } else {
                DisplayUtil.dpToPx(38)
            }
            val width = (PhoneInfoManager.screenWidthPx - picSideSpace) / 3
            // The image height is width / alpha; the card itself wraps its content so that the
            // title and price can sit below the image.
            itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_three_iv).layoutParams.height =
                (width / alpha).toInt()
            itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_three_iv)
                .setGifSupportUrl(goodsItem.image.orEmpty())
            val lp =
                itemView.findViewById<LinearLayout>(cn.velveren.app.R.id.dc_custom_goods_three_ll).layoutParams
            lp.width = width
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
            // This layout uses a cart icon with no custom oval background. The same presell and
            // isDisneyProduct() rule decides whether a click goes to the card or to addToCart.
            if (shopCart) {
                itemView.findViewById<AppCompatImageView>(cn.velveren.app.R.id.dc_custom_goods_three_cart_iv).visible()
                itemView.findViewById<AppCompatImageView>(cn.velveren.app.R.id.dc_custom_goods_three_cart_iv)
                    .setSingleClickListener { view ->
                        if (goodsItem.isPresell == true || goodsItem.isDisneyProduct() == true) {
                            itemView.findViewById<LinearLayout>(cn.velveren.app.R.id.dc_custom_goods_three_ll).performClick()
                        } else {
                            addToCart(
                                itemView.context,
                                itemView as ViewGroup,
                                itemView.findViewById<AsyncImageView>(cn.velveren.app.R.id.dc_custom_goods_three_iv),
                                goodsItem, "",
                                DcStoreGoodsView.mComponentData.component_id,
                                DcStoreGoodsView.mComponentData.component_name
                            )
                        }
                    }
            } else {
                itemView.findViewById<AppCompatImageView>(cn.velveren.app.R.id.dc_custom_goods_three_cart_iv).gone()
            }
            // The rounded background drawable is set again on every bind.
            itemView.setBackground(
                ActivityCompat.getDrawable(
                    itemView.context,
                    R.drawable.dc_shape_stroe_goods_radius_6
                )
            )
        }
    }

    /**
     * Fallback holder for unknown view types. Its view must not be null, and bind leaves the blank
     * view as it is.
     */
    class EmptyHolder(component: Component?, style: BizStyle?, view: View?) :
        GoodsViewHolder(
            component, style,
            view!!
        ) {
        override fun bind(goodsItem: GoodsItem) {
        }
    }
}
