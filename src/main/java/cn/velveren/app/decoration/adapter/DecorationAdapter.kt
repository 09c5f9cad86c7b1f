/*
 * Feeds a RecyclerView with goods cards whose layout, size and holder class are all chosen by the
 * show-mode string set through applyStyle. Callers first set the style and component, then fill
 * the list with setGoods or appendGoods; both refresh the whole list. In the
 * "normal-three-load-more" mode the list is capped at ten slots and the last slot becomes a
 * load-more button, which forwards its position to the PageSelectListener. The mode stays active
 * only until appendGoods runs, or until setGoods runs with isLoadMore true; after that every item
 * in the list is shown. Each product holder fills its own views and then hands the item to the
 * shared base-class bind logic, while the adapter adds the click handler and reports each card
 * when it is attached to the window.
 */
package cn.velveren.app.decoration.adapter

import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.decoration.holder.DcProductViewHolder
import cn.velveren.app.decoration.holder.DcVideoProductViewHolder
import cn.velveren.app.decoration.util.DrawableFactory
import cn.velveren.app.decoration.util.PageSelectListener
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.newdc.widget.DecorationVideoPlayerView
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import cn.velveren.app.widget.setSingleClickListener

import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.utils.DisplayUtil
import com.tencent.srmsdk.utils.ListUtils
import com.tencent.srmsdk.utils.TouchScopeCompact

/**
 * Holds one list of goods for every show mode, so a new style followed by a refresh rebuilds the
 * holders from the same data.
 */
class DecorationAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Values in the companion belong to the class, not to one adapter instance.
     */
    companion object {
        /**
         * Number of slots in load-more mode; index LOAD_MORE_MAX_COUNT - 1 (9) is the button, so
         * at most nine goods appear above it.
         */
        private const val LOAD_MORE_MAX_COUNT = 10
        /**
         * View type for the load-more slot; it must differ from the default type 0 that product
         * positions get from super.getItemViewType.
         */
        private const val VIEW_TYPE_LOAD_MORE = 10086
        /**
         * Lives in the companion, so every DecorationAdapter instance reads and writes the same
         * value.
         */
        private var itemScale = 1f
    }

    /**
     * Called only from the load-more button, with that button's adapter position.
     */
    var listener: PageSelectListener? = null
    /**
     * Backing list that every position is read from; setGoods replaces it and appendGoods extends
     * it.
     */
    private val goods = ArrayList<GoodsItem>()
    /**
     * Selects the layout branch in onCreateViewHolder; it stays empty until applyStyle runs, and
     * an empty value yields EmptyViewHolder cards.
     */
    private var showMode: String = ""
    /**
     * Hex string later given to Color.parseColor for the load-more button border, text and icon.
     */
    private var buttonColor: String = ""
    private var component: Component = Component()
    /**
     * Turned off for good by appendGoods and by setGoods(list, true), which ends load-more mode.
     */
    private var loadMoreEnabled = true

    /**
     * Must be set before binding, because onBindViewHolder passes this value to each product
     * holder before bind.
     */
    fun setComponent(dcComponentInfo: Component) {
        component = dcComponentInfo
    }

    /**
     * Writes the companion-level itemScale, so the value is shared by all adapter instances.
     */
    fun setScale(scale: Float) {
        itemScale = scale
    }

    /**
     * Call this before items are created: showMode picks the holder type, and changing it after
     * holders exist does not rebuild them unless the list is refreshed.
     */
    fun applyStyle(style: BizStyle?) {
        showMode = style?.showMode.orEmpty()
        // Falls back to white when the style or its button colour is null; a hex that is present
        // but empty is kept as it is.
        buttonColor = style?.buttonColor?.hex ?: "#FFFFFF"
    }

    /**
     * Both conditions must hold, so load-more mode ends as soon as loadMoreEnabled goes false,
     * even if showMode is unchanged.
     */
    private fun isLoadMoreMode(): Boolean = showMode == "normal-three-load-more" && loadMoreEnabled

    /**
     * In load-more mode the count is fixed at 10 whatever goods.size is. For example, with 25
     * goods, 10 slots are shown; with 4 goods, slots 4 to 8 find no item and bind nothing.
     */
    override fun getItemCount(): Int = if (isLoadMoreMode()) LOAD_MORE_MAX_COUNT else goods.size

    /**
     * Only the last slot in load-more mode gets VIEW_TYPE_LOAD_MORE; all other positions share one
     * type, so holders are told apart by showMode.
     */
    override fun getItemViewType(position: Int): Int {
        return if (isLoadMoreMode() && position == LOAD_MORE_MAX_COUNT - 1) {
            VIEW_TYPE_LOAD_MORE
        } else {
            super.getItemViewType(position)
        }
    }

    /**
     * Reports the card each time its holder is attached, so a card that scrolls off screen and
     * back is reported again.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // bindingAdapterPosition can be RecyclerView.NO_POSITION (-1) while an update is pending.
        val pos = holder.bindingAdapterPosition
        // When getItem yields no goods item for this position, nothing is reported.
        val item = ListUtils.getItem(goods, pos) ?: return
        DataReportHelper.reportGoodsTrigger(holder.itemView.context, item, DataReportHelper.getPageName(holder.itemView.context))
    }

    /**
     * The branch follows showMode rather than viewType, so every holder made by one adapter
     * matches the style that was current when it was created.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (showMode) {
            "normal-one" -> {
                // Each branch inflates against parent with attachToRoot false, so layoutParams
                // exists and can be resized right after inflation.
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dc_list_product_normal_one_item, parent, false)
                itemView.background = DrawableFactory.createRoundedBackground(6, R.color.white)
                return NormalOneViewHolder(itemView)
            }
            "normal-two" -> {
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dc_list_product_normal_two_item, parent, false)
                itemView.background = DrawableFactory.createRoundedBackground(6, R.color.white)
                // Two columns share the screen width minus 37dp. Example: 1080px wide at density 3
                // gives (1080 - 111) / 2 = 484px per card.
                val itemScreenWidth = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(37)) / 2
                itemView.layoutParams.width = itemScreenWidth
                return NormalTwoViewHolder(itemView)
            }
            "normal-three-load-more" -> {
                // The load-more slot is the only viewType checked; it gets its own small layout
                // and no goods binding.
                if (viewType == VIEW_TYPE_LOAD_MORE) {
                    // Inflated without a parent, so the view starts with no layoutParams from this
                    // call.
                    val v = View.inflate(parent.context, R.layout.dc_item_goods_normal_threee_load_more, null)
                    return LoadMoreViewHolder(v)
                }
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dc_list_product_normal_three_item, parent, false)
                itemView.background = DrawableFactory.createRoundedBackground(6, R.color.white)
                // Three columns share the screen width minus 44dp. Example: 1080px at density 3
                // gives (1080 - 132) / 3 = 316px.
                val itemScreenWidth = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(44)) / 3
                itemView.layoutParams.width = itemScreenWidth
                return NormalThreeViewHolder(itemView)
            }
            "scroll-one" -> {
                // Width is a fixed fraction of the screen and height keeps a 310:276 ratio.
                // Example: 1080px gives about 892.8 wide and 794.9 high, truncated to 892 and 794.
                val itemWidth = PhoneInfoManager.screenWidthPx * 0.82666665f
                val itemHeight = itemWidth * 276f / 310f
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dc_list_product_big_item, parent, false)
                itemView.layoutParams.width = itemWidth.toInt()
                itemView.layoutParams.height = itemHeight.toInt()
                return BigItemViewHolder(itemView)
            }
            "scroll-two" -> {
                // Width is 56/150 of the screen and height keeps a 140:238 ratio. Example: 1080px
                // gives 403.2 by 685.44, truncated to 403 and 685.
                val itemWidth = PhoneInfoManager.screenWidthPx * (56f / 150)
                val itemHeight = 238 * itemWidth / 140
                val itemView = LayoutInflater.from(parent.context).inflate(R.layout.dc_list_product_small_item, parent, false)
                itemView.layoutParams.width = itemWidth.toInt()
                itemView.layoutParams.height = itemHeight.toInt()
                return SmallItemViewHolder(itemView)
            }
            else -> {
                // 未知样式类型返回空视图
                return EmptyViewHolder(View(parent.context))
            }
        }
    }

    /**
     * Three kinds of holder reach this method: the load-more button, DcProductViewHolder
     * subclasses and the empty holder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Handled first and left through return, so the button never reaches the goods lookup and
        // never gets the product click handler.
        if (holder is LoadMoreViewHolder) {
            holder.bindButtonColor(buttonColor)
            holder.itemView.setSingleClickListener {
                // loadMoreEnabled is read at click time, so a click that comes after load-more was
                // turned off does nothing. The listener gets the position captured at bind time.
                if (loadMoreEnabled) listener?.onPageSelected(position)
            }
            return
        }

        // Positions with no goods item, such as empty slots in load-more mode, are left as they
        // are.
        val item = ListUtils.getItem(goods, position) ?: return

        // The component is set before bind so the holder has it while it binds the item.
        if (holder is DcProductViewHolder) {
            holder.setComponentInfo(component)
            holder.bind(item)
        }

        // 统一挂载点击
        holder.itemView.setSingleClickListener { view ->
            val dc = holder as? DcProductViewHolder
            dc?.reportItemClick(view, item)
        }
    }
    /**
     * A null list adds nothing, yet it still ends load-more mode and refreshes. Example: with 9
     * goods in 10 slots, appending 12 changes the count to 21 and removes the button.
     */
    fun appendGoods(list: List<GoodsItem>?) {
        goods.addAll(list ?: ArrayList())
        loadMoreEnabled = false
        // A full refresh is needed because the item count and the load-more slot can both change
        // in one call.
        notifyDataSetChanged()
    }

    /**
     * Replaces the list. With isLoadMore true, load-more mode is off and the count equals
     * list.size; with false, load-more mode is allowed again if showMode asks for it.
     */
    fun setGoods(list: List<GoodsItem>, isLoadMore: Boolean) {
        goods.clear()
        goods.addAll(list)
        loadMoreEnabled = !isLoadMore
        notifyDataSetChanged()
    }

    // ---- ViewHolders ----

    class LoadMoreViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
         * buttonColorHex must be a form such as "#RRGGBB". An empty value would fail here.
         */
        fun bindButtonColor(buttonColorHex: String) {
            // 设置背景（带边框，带弧度）
            val drawable = GradientDrawable().apply {
                // The 1dp stroke with no fill colour leaves the inside transparent and draws only
                // the rounded outline.
                setStroke(DisplayUtil.dpToPx(1), Color.parseColor(buttonColorHex))
                cornerRadius = DisplayUtil.dpToPx(6f)
            }
            itemView.background = drawable

            // 设置文字颜色
            itemView.findViewById<TextView>(ViewIds.dc_load_more_text).setTextColor(Color.parseColor(buttonColorHex))

            // 设置图标颜色
            itemView.findViewById<ImageView>(ViewIds.dc_load_more_icon).setColorFilter(Color.parseColor(buttonColorHex))
        }
    }

    /**
     * Single-column card that shows the title and subtitle as separate text, with no delivery icon
     * put before the title, and does not call super.bind.
     */
    class NormalOneViewHolder(itemView: View) : DcProductViewHolder(itemView) {
        override fun bind(item: GoodsItem) {
            // The new-product badge depends only on whether a place-1 tag exists.
            itemView.findViewById<ImageView>(ViewIds.dc_product_normal_one_item_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

            val place0Titles = item.tagInfo.getPlace0Titles()
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_one_item_tag).setTags(place0Titles.toTypedArray())
            val place2Number = item.tagInfo.getPlace2Number()
            itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_normal_one_item_save_tag_view).bindSaveContent(place2Number)
            // INVISIBLE rather than GONE keeps the tag row's space, so cards with and without tags
            // keep the same layout.
            val visibility = if (place0Titles.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_one_item_tag).visibility = visibility
            // The title drops to one line when either the tag row or the save-money value has
            // content, and uses two lines only when both are empty.
            itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_title).maxLines = if (place0Titles.isNotEmpty() || !place2Number.isNullOrBlank()) 1 else 2

            val title = item.title
            val subTitle = item.subTitle
            itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_title).text = title
            itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_sub_title).text = subTitle

            bindPrice(itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_price), item)

            val mainImageUrl = item.image
            // A null image URL is passed on as an empty string.
            itemView.findViewById<GoodsMainImageView>(ViewIds.dc_product_normal_one_item_iv).loadMainImage(mainImageUrl.orEmpty())

            // Only the first belt entry is used; a missing list, a missing entry or a blank image
            // hides the overlay.
            val beltInfo = item.beltInfo?.firstOrNull()
            val beltImageUrl = beltInfo?.image.orEmpty()
            if (beltImageUrl.isBlank()) {
                itemView.findViewById<GoodsMainImageView>(ViewIds.dc_product_normal_one_item_iv).hideBeltImage()
            } else {
                itemView.findViewById<GoodsMainImageView>(ViewIds.dc_product_normal_one_item_iv).loadOverlayImage(beltImageUrl)
            }

            // 统一角标绑定
            bindDeliveryTag(itemView.findViewById<AsyncImageView>(ViewIds.dc_product_normal_one_item_delivery_img), item)

            // 加入购物车按钮
            val mainImageView = itemView.findViewById<GoodsMainImageView>(ViewIds.dc_product_normal_one_item_iv).mainImageView
            // The cart click is bound only when the main image view exists, but the touch area
            // below is widened in either case.
            if (mainImageView != null) {
                bindCartClick(itemView, itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart), mainImageView, item)
            }
            TouchScopeCompact.expandTouchArea(itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart), DisplayUtil.dpToPx(12))

            // A null stock counts as 0, so in this holder null or any value at or below zero shows
            // sold out and disables the cart button.
            if ((item.spuStockQuantity ?: 0L) > 0L) {
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_sold_out).visibility = View.GONE
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart).setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart).isEnabled = true
            } else {
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_one_item_sold_out).visibility = View.VISIBLE
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart).setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_one_item_add_cart).isEnabled = false
            }
        }
    }

    /**
     * The video player view is looked up from itemView and passed to the DcVideoProductViewHolder
     * constructor.
     */
    class NormalTwoViewHolder(itemView: View) : DcVideoProductViewHolder(
        itemView,
        itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_normal_two_item_dgtv)
    ) {
        override fun bind(item: GoodsItem) {
            val place2Number = item.tagInfo.getPlace2Number()
            // Passes getPlace2Number() again instead of reusing place2Number.
            itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_normal_two_item_save_tag_view).bindSaveContent(item.tagInfo.getPlace2Number())
            itemView.findViewById<ImageView>(ViewIds.dc_product_normal_two_item_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

            val place0Titles = item.tagInfo.getPlace0Titles()
            // One line when tags or a save value exist, otherwise two.
            itemView.findViewById<TextView>(ViewIds.dc_product_normal_two_item_title).maxLines = if (place0Titles.isNotEmpty() || !place2Number.isNullOrBlank()) 1 else 2
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_two_item_tag).setTags(place0Titles.toTypedArray())
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_two_item_tag).visibility = if (place0Titles.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            bindPrice(itemView.findViewById<TextView>(ViewIds.dc_product_normal_two_item_price), item)

            val storeId = item.storeId
            val deliveryType = item.deliveryAttr ?: -1
            val isPreSale = item.isPresell ?: false

            // 标题前插入配送角标
            val deliveryTagIcon = getDeliveryTagIcon(storeId, deliveryType, isPreSale)
            // Builds the title as a span: first the delivery icon, 15dp high with a width from
            // getTagHeight() and 8dp of gap after it, then the title text.
            val imageSpan = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.dc_product_normal_two_item_title))
            imageSpan.image(
                deliveryTagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(deliveryTagIcon.getTagHeight()),
                height = DisplayUtil.dpToPx(15)
            )
            // A null title still gives the text an empty part, so only the icon shows.
            item.title?.let { imageSpan.text(it) } ?: imageSpan.text("")
            // Setting the built span replaces any earlier text in the title view.
            imageSpan.mTextView.text = imageSpan.mSpanBuilder

            // Card width minus 12dp on each side. Example: 484px at density 3 gives 484 - 72 =
            // 412px. It relies on the width set in onCreateViewHolder.
            val availableWidth = itemView.layoutParams.width - DisplayUtil.dpToPx(12) * 2
            scheduleOverlapCheck(
                itemView.findViewById<TagView>(ViewIds.dc_product_normal_two_item_tag),
                itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_normal_two_item_save_tag_view),
                place2Number,
                availableWidth
            )

            // The cover image of the video view is passed to bindCartClick alongside the cart
            // button.
            bindCartClick(itemView, itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart), itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_normal_two_item_dgtv).coverImageView, item)
            TouchScopeCompact.expandTouchArea(itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart), DisplayUtil.dpToPx(12))
            // Here a null stock counts as in stock; only a stock of exactly 0 shows sold out, so
            // negative values keep the cart enabled.
            if (item.spuStockQuantity==null||item.spuStockQuantity!!.toLong() != 0L) {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart).setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart).isEnabled = true
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart).setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_two_item_add_cart).isEnabled = false
            }
            // super.bind runs last, after every view specific to this layout is filled.
            super.bind(item)
        }
    }

    /**
     * Three-column card used only in load-more mode; it also fixes minLines so the title keeps one
     * or two lines whatever its length.
     */
    class NormalThreeViewHolder(itemView: View) : DcVideoProductViewHolder(
        itemView,
        itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_normal_three_item_dgtv)
    ) {
        override fun bind(item: GoodsItem) {
            val place2Number = item.tagInfo.getPlace2Number()
            itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_normal_three_item_save_tag_view)
                .bindSaveContent(item.tagInfo.getPlace2Number())
            itemView.findViewById<ImageView>(ViewIds.dc_product_normal_three_item_new_imv)
                .applyNewProductBadge(item.tagInfo.hasPlace1Tag())

            val place0Titles = item.tagInfo.getPlace0Titles()
            // Setting minLines equal to maxLines fixes the title at exactly one or two lines.
            if (place0Titles.isNotEmpty() || !place2Number.isNullOrBlank()) {
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_title).maxLines = 1
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_title).minLines = 1
            } else {
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_title).maxLines = 2
                itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_title).minLines = 2
            }
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_three_item_other_tag).setTags(place0Titles.toTypedArray())
            itemView.findViewById<TagView>(ViewIds.dc_product_normal_three_item_other_tag).visibility = if (place0Titles.isNotEmpty()) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            val storeId = item.storeId
            val deliveryType = item.deliveryAttr ?: -1
            val isPreSale = item.isPresell ?: false

            // 标题前插入配送角标
            val deliveryTagIcon = getDeliveryTagIcon(storeId, deliveryType, isPreSale)
            val imageSpan = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_title))
            imageSpan.image(
                deliveryTagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(deliveryTagIcon.getTagHeight()),
                height = DisplayUtil.dpToPx(15)
            )
            item.title?.let { imageSpan.text(it) } ?: imageSpan.text("")
            imageSpan.mTextView.text = imageSpan.mSpanBuilder

            // Example: a 316px card at density 3 leaves 316 - 72 = 244px for the tag and save
            // views.
            val availableWidth = itemView.layoutParams.width - DisplayUtil.dpToPx(12) * 2
            scheduleOverlapCheck(
                itemView.findViewById<TagView>(ViewIds.dc_product_normal_three_item_other_tag),
                itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_normal_three_item_save_tag_view),
                place2Number,
                availableWidth
            )
            bindPrice(itemView.findViewById<TextView>(ViewIds.dc_product_normal_three_item_price), item)


            bindCartClick(itemView,
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart),
                itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_normal_three_item_dgtv).coverImageView,
                item
            )

            TouchScopeCompact.expandTouchArea(
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart),
                DisplayUtil.dpToPx(12)
            )
            // A null stock counts as 0, so null or any value at or below zero shows sold out.
            if ((item.spuStockQuantity ?: 0L) <= 0L) {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart)
                    .setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart).isEnabled = false
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart)
                    .setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_normal_three_item_add_cart).isEnabled = true
            }
            super.bind(item)
        }
    }

    /**
     * Large card for the "scroll-one" layout, sized in onCreateViewHolder.
     */
    class BigItemViewHolder(itemView: View) : DcVideoProductViewHolder(
        itemView,
        itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_scroll_one_item_dgtv)
    ) {
        override fun bind(item: GoodsItem) {
            itemView.findViewById<ImageView>(ViewIds.dc_decoration_scroll_one_item_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

            val place0Titles = item.tagInfo.getPlace0Titles()
            itemView.findViewById<TagView>(ViewIds.dc_product_big_item_tag_view).setTags(place0Titles.toTypedArray())

            val place2Number = item.tagInfo.getPlace2Number()
            itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_big_item_save_tag_view).bindSaveContent(place2Number)

            // Here the tag view's visibility follows hasRight, so it stays VISIBLE when only the
            // save value exists, even with no titles.
            val hasRight = place0Titles.isNotEmpty() || !place2Number.isNullOrBlank()
            if (hasRight) {
                itemView.findViewById<TagView>(ViewIds.dc_product_big_item_tag_view).visibility = View.VISIBLE
                itemView.findViewById<TextView>(ViewIds.dc_product_big_item_name_tv).maxLines = 1
            } else {
                itemView.findViewById<TagView>(ViewIds.dc_product_big_item_tag_view).visibility = View.INVISIBLE
                itemView.findViewById<TextView>(ViewIds.dc_product_big_item_name_tv).maxLines = 2
            }

            // This plain title is replaced by the span assigned a few lines below.
            itemView.findViewById<TextView>(ViewIds.dc_product_big_item_name_tv).text = item.title
            bindPrice(itemView.findViewById<TextView>(ViewIds.dc_product_big_item_price_tv), item)

            val storeId = item.storeId
            val deliveryType = item.deliveryAttr ?: -1
            val isPreSale = item.isPresell ?: false

            // 标题前插入配送角标
            val deliveryTagIcon = getDeliveryTagIcon(storeId, deliveryType, isPreSale)
            val imageSpan = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.dc_product_big_item_name_tv))
            imageSpan.image(
                deliveryTagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(deliveryTagIcon.getTagHeight()),
                height = DisplayUtil.dpToPx(15)
            )
            item.title?.let { imageSpan.text(it) } ?: imageSpan.text("")
            imageSpan.mTextView.text = imageSpan.mSpanBuilder
            // Assigning flags replaces all paint flags with just these two, so flags set elsewhere
            // on this paint are cleared.
            itemView.findViewById<TextView>(ViewIds.dc_product_big_item_origin_price_tv).paint.flags = Paint.STRIKE_THRU_TEXT_FLAG or Paint.ANTI_ALIAS_FLAG

            bindCartClick(itemView, itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart), itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_scroll_one_item_dgtv).coverImageView, item)
            TouchScopeCompact.expandTouchArea(itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart), DisplayUtil.dpToPx(12))
            // Null stock counts as in stock; only exactly 0 disables the cart.
            if (item.spuStockQuantity==null||item.spuStockQuantity!!.toLong() != 0L) {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart).setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart).isEnabled = true
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart).setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_big_item_add_cart).isEnabled = false
            }
            super.bind(item)
        }
    }

    /**
     * Small card for the "scroll-two" layout; its size comes from onCreateViewHolder.
     */
    class SmallItemViewHolder(itemView: View) : DcVideoProductViewHolder(
        itemView,
        itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_scroll_two_item_dgtv)
    ) {
        override fun bind(item: GoodsItem) {
            itemView.findViewById<ImageView>(ViewIds.dc_product_small_item_new_imv).applyNewProductBadge(item.tagInfo.hasPlace1Tag())

            val place2Num = item.tagInfo.getPlace2Number()
            itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_small_item_save_tag_view)
                .bindSaveContent(place2Num)

            val place0Titles = item.tagInfo.getPlace0Titles()
            itemView.findViewById<TagView>(ViewIds.dc_product_small_item_tag_view)
                .setTags(place0Titles.toTypedArray())

            // Tag visibility follows the titles only, while the line count below also takes the
            // save value into account.
            val hasRight = place0Titles.isNotEmpty()
            itemView.findViewById<TagView>(ViewIds.dc_product_small_item_tag_view).visibility = if (hasRight) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

            val hasRightPlace = place0Titles.isNotEmpty() || !place2Num.isNullOrBlank()
            itemView.findViewById<TextView>(ViewIds.dc_product_small_item_name_tv).maxLines = if (hasRightPlace) 1 else 2

            itemView.findViewById<TextView>(ViewIds.dc_product_small_item_name_tv).text = item.title

            // Example: a 403px card at density 3 gives 403 - 72 = 331px.
            val availableWidth = itemView.layoutParams.width - DisplayUtil.dpToPx(12) * 2
            scheduleOverlapCheck(
                itemView.findViewById<TagView>(ViewIds.dc_product_small_item_tag_view),
                itemView.findViewById<SaveMoneyTagView>(ViewIds.dc_product_small_item_save_tag_view),
                place2Num,
                availableWidth
            )

            bindPrice(itemView.findViewById<TextView>(ViewIds.dc_product_small_item_price_tv), item)

            val storeId = item.storeId
            val deliveryType = item.deliveryAttr ?: -1
            val isPreSale = item.isPresell ?: false

            // 标题前插入配送角标
            val deliveryTagIcon = getDeliveryTagIcon(storeId, deliveryType, isPreSale)
            val imageSpan = KtImgTxtSpan().with(itemView.findViewById<TextView>(ViewIds.dc_product_small_item_name_tv))
            imageSpan.image(
                deliveryTagIcon,
                rightPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(deliveryTagIcon.getTagHeight()),
                height = DisplayUtil.dpToPx(15)
            )
            item.title?.let { imageSpan.text(it) } ?: imageSpan.text("")
            imageSpan.mTextView.text = imageSpan.mSpanBuilder

            bindCartClick(itemView, itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart), itemView.findViewById<DecorationVideoPlayerView>(ViewIds.dc_decoration_scroll_two_item_dgtv).coverImageView, item)

            TouchScopeCompact.expandTouchArea(
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart),
                DisplayUtil.dpToPx(12)
            )
            // Null stock counts as in stock; only exactly 0 shows sold out.
            if (item.spuStockQuantity==null||item.spuStockQuantity!!.toLong() != 0L) {

                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart)
                    .setImageResource(R.drawable.ic_collection_car)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart).isEnabled = true
            } else {
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart)
                    .setImageResource(R.drawable.ic_category_add_cart_soldout)
                itemView.findViewById<AppCompatImageView>(ViewIds.dc_product_small_item_add_cart).isEnabled = false
            }
            super.bind(item)
        }
    }

    /**
     * Used for unknown show modes: a bare View with no content and no layout params set here,
     * whose click handler does nothing.
     */
    class EmptyViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
