/*
 * Shows a store's goods in a RecyclerView, using one of three card layouts chosen by pageStyle,
 * and opens product details or adds to cart on tap. The adapter-wide fields showCart, scale and
 * pageModule are pushed into each holder in onBindViewHolder before its bindItem runs. bindItem
 * sizes the card from the screen width and scale, loads the image, formats the price, wires the
 * details click and shows or hides the cart button. Each time a card attaches to the window, an
 * exposure report is sent. pageStyle must be set before holders are created, because
 * onCreateViewHolder reads it instead of viewType.
 */
package cn.velveren.app.decoration.adapter

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.app.ActivityCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.decoration.style.StyleNames
import cn.velveren.app.decoration.coupon.addToCart
import cn.velveren.app.decoration.view.DcStoreGoodsView
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.margin
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * DiffUtil treats two entries as the same item when their spuId matches, and as unchanged when
 * they are equal.
 */
class DcStoreGoodsAdapter : ListAdapter<GoodsItem, RecyclerView.ViewHolder>(GoodsDiffCallback()) {

    /**
     * Copied into every holder on bind. When true, the layouts subtract a smaller horizontal inset
     * from the screen width: 0 instead of 24dp for one column, 7dp instead of 31dp for two, 14dp
     * instead of 38dp for three.
     */
    var showCart: Boolean = false
    /**
     * Width-to-height ratio of a card's image area: height = width / scale. For example, a width
     * of 1000px with scale 2 gives a height of 500px.
     */
    var scale: Float = 1.0f
    /**
     * Compared against the StyleNames constants when a holder is created, and any other value
     * yields a blank holder. Holders that already exist keep the layout they were created with.
     */
    var pageStyle: String = ""
    /**
     * Supplies the bizStyle overrides and the component id and name used for navigation extras and
     * click reports.
     */
    var pageModule: PageModuleItem? = null

    /**
     * Holds the look settings a card needs, starting from built-in defaults. bind overwrites them
     * only when the module has a bizStyle. Otherwise they keep whatever a previous bind on this
     * recycled holder set.
     */
    abstract class BaseGoodsViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var showCart: Boolean = false
        /**
         * Offsets expressed against a base card width (351 for one column, 172 for two). bindItem
         * rescales them to the rendered width and height.
         */
        protected var priceLeftPadding: Int = DisplayUtil.dpToPx(16)
        protected var priceTopPadding: Int = DisplayUtil.dpToPx(16)
        protected var cartLeftPadding: Int = DisplayUtil.dpToPx(12)
        protected var cartTopPadding: Int = DisplayUtil.dpToPx(16)
        /**
         * Hex string parsed by bindPrice; null falls back to the same red.
         */
        private var priceColor: String? = "#DE1C24"
        /**
         * Price text size; when null, bindPrice uses 18 for the main figure and 15 for the unit
         * and suffix.
         */
        private var fontSize: Int? = 18
        /**
         * Only the value true shows the add-to-cart button; null and false hide it.
         */
        protected var shopCart: Boolean? = false
        protected var cartColor: Int = CodeUtil.getColorFromResource(R.color.color_0165B8)
        /**
         * Only bind writes this, so bindItem sees the adapter's current scale.
         */
        protected var scale: Float = 1.0f
            private set
        private var pageModule: PageModuleItem? = null
        /**
         * Must run before bindItem, since bindItem reads scale, the paddings, the colours and
         * shopCart set here.
         */
        fun bind(pageModuleItem: PageModuleItem?, scale: Float) {
            this.scale = scale
            val bizStyle = pageModuleItem?.bizStyle
            if (bizStyle != null) {
                this.priceColor = bizStyle.priceColor?.hex?:"#DE1C24"
                this.fontSize = bizStyle.fontSize
                shopCart = bizStyle.shopCart
                // Color.parseColor throws IllegalArgumentException on a malformed string; a null
                // hex uses the default blue.
                this.cartColor = Color.parseColor(bizStyle.cartColor?.hex?:"#0165B8")
                cartLeftPadding = bizStyle.cartLeftPadding
                cartTopPadding = bizStyle.cartTopPadding
                priceLeftPadding = bizStyle.priceLeftPadding
                priceTopPadding = bizStyle.priceTopPadding
            }
            // Stored even when null, so the next click sends the component info of the latest
            // bind.
            this.pageModule = pageModuleItem
        }

        /**
         * The listener captures item at bind time but reads pageModule when the tap happens.
         * Missing ids are sent as -1, and the scene id is always 10.
         */
        fun bindClick(clickView: View, item: GoodsItem?) {
            clickView.setSingleClickListener {
                val context = it.context
                val params = Bundle()
                params.putLong("SPU_ID", item?.spuId ?: -1L)
                params.putLong("STORE_ID", item?.storeId ?: -1L)
                params.putInt("SCENE_ID", 10)

                // 添加组件信息
                pageModule?.let { module ->
                    params.putParcelable("COMPONENT_INFO", Component(
                        component_id = module.pageModuleId,
                        component_name = module.moduleSign
                    ))
                }

                // Outside the decoration preview, the context must be an AppCompatActivity;
                // startActivityWithTransition receives the tapped view. The preview path instead
                // sends an explicit Intent carrying the bundle as PRODUCT_PARAMS, with
                // params_is_transition false.
                if (context !is DecorationPreViewActivity) {
                    context as AppCompatActivity
                    context.startActivityWithTransition(
                        it,
                        ProductDetailsActivity::class.java,
                        params
                    )
                } else {
                    val requestIntent = Intent(context, ProductDetailsActivity::class.java)
                    requestIntent.putExtra("PRODUCT_PARAMS", params)
                    requestIntent.putExtra("params_is_transition", false)
                    requestIntent.setClass(
                        context,
                        ProductDetailsActivity::class.java
                    )
                    context.startActivity(requestIntent)
                }
                // Reporting runs after navigation has already started and is wrapped in try, so
                // any failure, including the AppCompatActivity cast, is only logged.
                try {
                    val pageName = DataReportHelper.getPageName(context)
                    // sku_id uses skuId unless it is null, 0 or -1, in which case it falls back to
                    // spuId. For example, skuId 0 with spuId 88 reports 88.
                    DataReport.ReportBuilder((context as AppCompatActivity))
                        .setType("trigger_sku_component")
                        .setPageName(pageName)
                        .setPageTitle(getPageTitle(pageName, context))
                        .setShopId(AddressManager.getStoreIdsString())
                        .setShopName(AddressManager.getStoreNamesString())
                        .putParam(
                            "sku", mapOf(
                                "sku_id" to (if(item?.skuId != null && item?.skuId != 0L && item?.skuId != -1L) item?.skuId else item?.spuId),
                                "sku_name" to (item?.title ?: "")
                            )
                        )
                        .putParam(
                            "spu", mapOf(
                                "spu_id" to item?.spuId,
                                "spu_name" to (item?.title ?: "")
                            )
                        )
                        .putParam("component", mapOf(
                            "component_id" to pageModule?.pageModuleId,
                            "component_name" to pageModule?.moduleSign
                        ))
                        .putParam(
                            "shipping_shop", mapOf(
                                "shipping_shop_id" to item?.storeId,
                                "shipping_shop_name" to AddressManager.getStoreNameById(item?.storeId)
                            )
                        )
                        .send()
                    LogUtil.i("component_id---DcStoreGoodsAdapter")
                } catch (e: java.lang.Exception) {
                    LogUtil.e("DataUpReport-DcStoreGoodsAdapter-Error", e)
                }
            }
        }

        /**
         * Builds a spanned price: the unit symbol and the suffix use 77% of fontSize, truncated,
         * so fontSize 18 gives 13 (18 × 0.77 = 13.86).
         */
        fun bindPrice(itemView: TextView, item: GoodsItem) {
            item.getProductPrice().priceFormat().also { price ->
                itemView.also { textView ->
                    PriceFormatSpan()
                        .with(textView)
                        .price(
                            price = price,
                            textUnit = CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                            textUnitSize = fontSize?.let { (it * 0.77).toInt()} ?: 15,
                            textSizePrefix = fontSize ?: 18,
                            textSizeSuffix = fontSize?.let { (it * 0.77).toInt()} ?: 15,
                            foregroundColor = priceColor?.let { Color.parseColor(it)} ?: Color.parseColor("#DE1C24")
                        ).apply {
                            // The span builder is applied to the TextView explicitly, replacing
                            // any previous text.
                            mTextView.setText(this.mSpanBuilder)
                        }
                }
            }
        }

    }

    /**
     * Used for an unrecognised pageStyle; it gets bind but never bindItem, so it stays an empty
     * View.
     */
    class EmptyViewHolder(itemView: View) : BaseGoodsViewHolder(itemView)

    class OneItemViewHolder(itemView: View) : BaseGoodsViewHolder(itemView) {
        /**
         * Card width is the full screen width, less 24dp unless showCart is set, and height =
         * width / scale. For example, on a 1080px screen where 24dp is 72px, width is 1008; with
         * scale 1.5, height is 672.
         */
        fun bindItem(item: GoodsItem) {
            val width = PhoneInfoManager.screenWidthPx - if (showCart) 0 else DisplayUtil.dpToPx(24)
            val height = (width / scale).toInt()
            itemView.findViewById<FrameLayout>(ResourceIds.ViewIds.dc_custom_goods_one_rl).apply {
                layoutParams.also {
                    it.width = width
                    this.layoutParams = it
                }
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_one_iv).apply {
                layoutParams.also {
                    it.height = height
                    it.width = width
                    this.layoutParams = it
                }
            }

            itemView.findViewById<FrameLayout>(ResourceIds.ViewIds.dc_custom_goods_one_rl).also { it ->
                bindClick(it, item)
            }
            // Card height in design units for a 351-wide design, used to scale vertical offsets.
            // With scale 1.5 this is 234, so priceTopPadding 16 becomes 16 × 672 / 234 ≈ 45px. The
            // left offset scales the same way: 16 × 1008 / 351 ≈ 45px.
            val originalWidth = 351f / scale
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_one_iv).setGifSupportUrl(item.image ?: "")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_custom_goods_one_price).apply {
                margin(
                    left = (priceLeftPadding * (width.toFloat())/351f).toInt(),
                    top = 0,
                    right = 0,
                    bottom = (priceTopPadding * (height.toFloat())/originalWidth).toInt()
                )
                bindPrice(this, item)
            }
            // The cart button gets a 24dp oval in cartColor and is offset from the right and
            // bottom by the scaled cart paddings. Its click adds the item, taking the component id
            // and name from DcStoreGoodsView.mComponentData rather than from pageModule.
            if (shopCart == true) {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_one_add_cart).also {
                    GradientDrawable().also { shape ->
                        shape.shape = GradientDrawable.OVAL
                        shape.setColor(cartColor)
                        val size = DisplayUtil.dpToPx(24)
                        shape.setSize(size, size)
                        it.background = shape
                        it.visible()
                        it.margin(
                            left = 0,
                            top = 0,
                            right = (width * (cartLeftPadding.toFloat())/351f).toInt(),
                            bottom = (height * (cartTopPadding.toFloat())/originalWidth).toInt()
                        )
                    }
                    // Setting the listener on every bind replaces the one left by an earlier item
                    // on this recycled holder.
                    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_one_add_cart).setSingleClickListener {
                        addToCart(
                            context = itemView.context,
                            rootView = itemView as ViewGroup,
                            animateView = itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_one_iv),
                            goodsItem = item,
                            algId = "",
                            componentId = DcStoreGoodsView.mComponentData.component_id,
                            componentName = DcStoreGoodsView.mComponentData.component_name
                        )
                    }
                }
            } else {
                // Clearing the background and hiding the button stops a recycled holder from
                // keeping a cart button from an earlier bind.
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_one_add_cart).also {
                    it.background = null
                    it.gone()
                }
            }
        }
    }

    /**
     * Two-column card: the screen width minus a 31dp inset (7dp with showCart) is halved, and 172
     * is the base width for scaling offsets.
     */
    class TwoItemViewHolder(itemView: View) : BaseGoodsViewHolder(itemView) {
        fun bindItem(item: GoodsItem) {
            itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.dc_custom_goods_two_ll).also {
                bindClick(it, item)
            }
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_two_iv).setGifSupportUrl(item.image ?: "")
            itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_custom_goods_two_price).apply {
                bindPrice(this, item)
            }
            val originalWidth = 172f / scale
            // Integer division: for example, (1080 − 93) / 2 = 493px.
            val w = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(if (showCart) 7 else 31))/2
            val h = (w / scale).toInt()
            itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_custom_goods_two_price).apply {
                // Unlike the one-column card, the price also gets a fixed right margin of 12dp.
                margin(
                    left = (priceLeftPadding * w/172f).toInt(),
                    top = 0,
                    right = DisplayUtil.dpToPx(12),
                    bottom = (priceTopPadding * h/originalWidth).toInt()
                )
            }

            // Both width and height of the container are fixed here, so the image area follows the
            // scale ratio.
            itemView.findViewById<RelativeLayout>(ResourceIds.ViewIds.dc_custom_goods_two_ll).apply {
                layoutParams.also {
                    it.height = h
                    it.width = w
                    this.layoutParams = it
                }
            }

            if (shopCart == true) {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_two_add_cart).also {
                    GradientDrawable().also { shape ->
                        shape.shape = GradientDrawable.OVAL
                        shape.setColor(cartColor)
                        val size = DisplayUtil.dpToPx(24)
                        shape.setSize(size, size)
                        it.background = shape
                        it.visible()
                        it.margin(
                            left = 0,
                            top = 0,
                            right = (w * (cartLeftPadding.toFloat())/172f).toInt(),
                            bottom = (h * (cartTopPadding.toFloat())/originalWidth).toInt()
                        )
                    }
                    itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_two_add_cart).setSingleClickListener {
                        addToCart(
                            context = itemView.context,
                            rootView = itemView as ViewGroup,
                            animateView = itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_two_iv),
                            goodsItem = item,
                            algId = "",
                            componentId = DcStoreGoodsView.mComponentData.component_id,
                            componentName = DcStoreGoodsView.mComponentData.component_name
                        )
                    }
                }
            } else {
                itemView.findViewById<ImageView>(ResourceIds.ViewIds.dc_custom_goods_two_add_cart).also {
                    it.background = null
                    it.gone()
                }
            }
        }
    }

    /**
     * Three-column card with a title: the screen width minus a 38dp inset (14dp with showCart) is
     * divided by three. Only the image height follows the scale, and the container height wraps
     * its content.
     */
    class ThreeItemViewHolder(itemView: View) : BaseGoodsViewHolder(itemView) {
        fun bindItem(item: GoodsItem) {
            itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.dc_custom_goods_three_ll).also {
                bindClick(it, item)
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_custom_goods_three_title).apply {
                text = item.title
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.dc_custom_goods_three_price_tv).apply {
                bindPrice(this, item)
            }
            // For example, (1080 − 114) / 3 = 322px wide; with scale 1 the image is also 322px
            // tall.
            val width = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(if (showCart) 14 else 38))/3
            val height = (width / scale).toInt()
            itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_three_iv).also {
                it.layoutParams.height = height
            }.setGifSupportUrl(item.image ?: "")
            itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.dc_custom_goods_three_ll).apply {
                layoutParams.also {
                    it.width = width
                    it.height = ViewGroup.LayoutParams.WRAP_CONTENT
                }
            }

            // This style only toggles the cart icon's visibility, with no custom drawable or
            // scaled offsets; the click behaves as in the other styles.
            if (shopCart == true) {
                itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_custom_goods_three_cart_iv).visible()
                itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_custom_goods_three_cart_iv).setSingleClickListener {
                    addToCart(
                        context = itemView.context,
                        rootView = itemView as ViewGroup,
                        animateView = itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.dc_custom_goods_three_iv),
                        goodsItem = item,
                        algId = "",
                        componentId = DcStoreGoodsView.mComponentData.component_id,
                        componentName = DcStoreGoodsView.mComponentData.component_name
                    )
                }
            } else {
                itemView.findViewById<AppCompatImageView>(ResourceIds.ViewIds.dc_custom_goods_three_cart_iv).gone()
            }

            // The rounded background is set again on each bind.
            itemView.background = ActivityCompat.getDrawable(
                itemView.context,
                R.drawable.dc_shape_stroe_goods_radius_6
            )
        }
    }

    /**
     * Reports an exposure every time a card is attached, so a card scrolled away and back is
     * reported again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition can be NO_POSITION (−1) or stale while updates are pending; the
        // range check keeps getItem within bounds.
        val position = holder.bindingAdapterPosition
        // 确保 position 是合法值
        if (position >= 0 && position <= itemCount - 1) {
            DataReportHelper.reportGoodsTrigger(holder.itemView.context, getItem(position), DataReportHelper.getPageName(holder.itemView.context))
        }
    }

    /**
     * viewType is not consulted: every holder follows the current pageStyle.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)
        return when (pageStyle) {
            StyleNames.styleOne -> OneItemViewHolder(
                layoutInflater.inflate(R.layout.dc_store_goods_one_item_view, parent, false)
            )
            StyleNames.styleTwo -> TwoItemViewHolder(
                layoutInflater.inflate(R.layout.dc_store_goods_two_item_view, parent, false)
            )
            StyleNames.styleThree -> ThreeItemViewHolder(
                layoutInflater.inflate(R.layout.dc_store_goods_three_item_view, parent, false)
            )
            else -> EmptyViewHolder(View(parent.context))
        }
    }

    /**
     * Order matters here: bind and showCart must be set before bindItem, because bindItem reads
     * scale, showCart and the style fields to compute sizes.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        if (holder is BaseGoodsViewHolder) {
            holder.bind(pageModule, scale)
            holder.showCart = showCart
        }
        when (holder) {
            is OneItemViewHolder -> holder.bindItem(item)
            is TwoItemViewHolder -> holder.bindItem(item)
            is ThreeItemViewHolder -> holder.bindItem(item)
        }
    }

    /**
     * Matching on spuId alone means entries with the same spuId are diffed as one item, even when
     * other fields such as storeId differ.
     */
    class GoodsDiffCallback : DiffUtil.ItemCallback<GoodsItem>() {
        override fun areItemsTheSame(oldItem: GoodsItem, newItem: GoodsItem): Boolean {
            return oldItem.spuId == newItem.spuId
        }

        override fun areContentsTheSame(oldItem: GoodsItem, newItem: GoodsItem): Boolean {
            return oldItem == newItem
        }
    }
}
