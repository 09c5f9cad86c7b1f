/*
 * Shows recommended products as a two-column grid on the product details screen. The adapter
 * starts empty and gets the constructor's products once the view is created. On each bind it lays
 * out one card with the image, belt overlay, price, tags, a title with a delivery icon and an
 * add-to-cart button. Tapping a card opens another details page, and tapping the button adds to
 * cart. Both taps send a trigger report, while onVisibleChanged sends one exposure report per
 * product and then uses the reported flag to stop further sends. The fragment must be hosted by
 * ProductDetailsActivity, because the add-to-cart and trigger paths cast the context to that type.
 */
package cn.velveren.app.product.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.cart.model.CartRecommendGoodsInfoModel
import cn.velveren.app.cart.viewmodel.CartBadgeViewModel
import cn.velveren.app.category.views.GridSpacingDecoration
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.manager.PhoneInfoManager
import cn.velveren.app.model.getPlace0Titles
import cn.velveren.app.model.getPlace2Number
import cn.velveren.app.model.hasPlace1Tag
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.addToCartAnimation
import cn.velveren.app.product.delivery.TagIconResolver
import cn.velveren.app.product.reportAddToCart
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.Otherwise
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * products reaches the adapter only in setupRecyclerView. algId goes into the details bundle, the
 * add-to-cart report and both report payloads.
 */
class ProductRecommendFragment(
    private val products: MutableList<CartRecommendGoodsInfoModel> = mutableListOf(),
    private val algId: String? = ""
) : Fragment() {

    /**
     * The adapter is created with an empty list. Its listeners read itemWidth and visible only
     * when they run, after construction, so it does not matter that those fields are declared
     * further down.
     */
    private var adapter: BaseRecyclerAdapter<CartRecommendGoodsInfoModel>? = BaseRecyclerAdapter<CartRecommendGoodsInfoModel>(
        R.layout.product_details_recommend_grid_item,
        mutableListOf()
    ) {
        setOnViewAttachedListener {}
        // A card tap tells CartBadgeViewModel, then opens ProductDetailsActivity with a
        // shared-element transition from the tapped view. Only after that does it send the trigger
        // report for the tapped item.
        onItemClickListener = { view, position ->
            CartBadgeViewModel.onRecommendItemClick()
            val bundle = Bundle().apply {
                // A null spuId or storeId is sent as -1L instead of leaving the key out.
                putLong("SPU_ID", getItem(position).spuId ?: -1L)
                putLong("STORE_ID", getItem(position).storeId ?: -1L)
                // ALGID is added only when algId is non-null, so an empty string is still passed
                // on.
                algId?.let { alg -> putString("ALGID", alg) }
                // Scene 14 matches the scene_id sent in both report payloads.
                putInt("SCENE_ID", 14)
            }
            startActivityWithTransition(
                this@ProductRecommendFragment.context as AppCompatActivity,
                view,
                ProductDetailsActivity::class.java,
                bundle
            )
            reportTrigger(view, getItem(position))
        }
        // Runs for every bind of a recycled holder, so each visual state below must be set in both
        // directions, or the previous item's state stays on the card.
        setOnBindViewHolderListener { holder, position ->
            val item = getItem(position)

            // The new-product badge follows the presence of a place-1 tag.
            holder.itemView.findViewById<ImageView>(ViewIds.product_details_product_new_imv).applyNewProductBadge(
                item.tagInfo.hasPlace1Tag()
            )

            // The image is loaded at the computed column width and a fixed height of 170dp.
            holder.itemView.findViewById<GoodsMainImageView>(ViewIds.goods_main_image_view)
                .loadMainImage(item.image.orEmpty(), itemWidth, DisplayUtil.dpToPx(170))
            // The belt is hidden explicitly, so a recycled card does not keep the overlay of an
            // earlier item.
            if (item.beltInfo.isNullOrEmpty()) {
                holder.itemView.findViewById<GoodsMainImageView>(ViewIds.goods_main_image_view).hideBeltImage()
            } else {
                // Only the first belt entry is used. If its image is null, the belt is hidden.
                item.beltInfo!![0].image?.let {
                    holder.itemView.findViewById<GoodsMainImageView>(ViewIds.goods_main_image_view).loadOverlayImage(it)
                } ?: holder.itemView.findViewById<GoodsMainImageView>(ViewIds.goods_main_image_view).hideBeltImage()
            }
            // The price span is built against the price TextView and only takes effect once
            // assigned back as its text.
            val priceSpan = PriceFormatSpan().with(holder.itemView.findViewById(ViewIds.product_details_price_tv))
            priceSpan.price(
                item.productPrice.priceFormat(),
                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                textUnitSize = 13,
                textSizePrefix = 18,
                textSizeSuffix = 14,
                formatPattern = if (item.productPrice > 1_000_000L) "#,###" else "#,###.##"
            )
            priceSpan.mTextView.text = priceSpan.mSpanBuilder

            // This value feeds the save-money tag and also counts toward whether the tag row is
            // shown.
            val originalPrice = item.tagInfo.getPlace2Number()
            holder.itemView.findViewById<SaveMoneyTagView>(ViewIds.product_details_save_tag_view).bindSaveContent(originalPrice)

            var isNeedHideTagView = false
            // The tag row holds the place-0 titles first, then the purchase-limit text, then the
            // minimum-purchase text.
            val joinListString = item.tagInfo.getPlace0Titles().toMutableList()
            joinListString.addAll(buildPurchaseTexts(item))
            // The row is hidden here only when there are no tags and the original price is null or
            // blank.
            if (joinListString.isEmpty() && originalPrice.isNullOrBlank()) {
                isNeedHideTagView = true
            }
            // Tags are set even when the row is about to be hidden, so the width check below can
            // measure them.
            holder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view).setTags(joinListString.toTypedArray())
            // With no tag row the title may use two lines; with the row it is held to one line.
            // Both branches set all three properties because of recycling.
            if (isNeedHideTagView) {
                holder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.GONE
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).setSingleLine(false)
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).ellipsize = TextUtils.TruncateAt.END
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).maxLines = 2
            } else {
                holder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).setSingleLine(true)
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).ellipsize = TextUtils.TruncateAt.END
                holder.itemView.findViewById<TextView>(ViewIds.product_details_goods_name_tv).maxLines = 1
            }
            // Hide the tag row when tags and save-money tag do not fit into the card width
            if (itemWidth - DisplayUtil.dpToPx(12) * 2 < holder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view).measureRealWidth() + holder.itemView.findViewById<SaveMoneyTagView>(ViewIds.product_details_save_tag_view).measureRealWidth()) {
                // For example, with dpToPx(12) = 36 and itemWidth = 489, the space left is 417.
                // Tags measuring 300 plus a save tag of 150 give 450, so the row is hidden. This
                // check runs after the VISIBLE branch and overrides it, but the title stays
                // single-line.
                holder.itemView.findViewById<TagView>(ViewIds.category_product_tag_view).gone()
            }

            val titleSpan = KtImgTxtSpan().with(holder.itemView.findViewById(ViewIds.product_details_goods_name_tv))
            // A missing storeId is passed as -1L, and a null isPresell counts as false when
            // choosing the icon.
            val tagIcon = TagIconResolver.getTagDrawableId(item.storeId ?: -1L, item.deliveryAttr, item.isPresell == true)
            // The icon comes before the title text, with its width taken from getTagHeight for
            // that icon and a fixed height of 14dp.
            titleSpan.image(
                tagIcon,
                leftPadding = DisplayUtil.dpToPx(8),
                width = DisplayUtil.dpToPx(getTagHeight(tagIcon)),
                height = DisplayUtil.dpToPx(14)
            )
            titleSpan.text(item.title ?: "")

            // As with the price, the span only shows once the builder is assigned as the
            // TextView's text.
            titleSpan.mTextView.text = titleSpan.mSpanBuilder

            // The click listener is replaced on each bind, so it always captures the item
            // currently bound.
            holder.itemView.findViewById<AppCompatImageView>(ViewIds.product_recommend_add2cart).setOnClickListener {
                // For Disney products the button acts like a card tap, which opens the details
                // page instead of adding to cart.
                if (item.isDisneyProduct()) {
                    holder.itemView.performClick()
                } else {
                    // Casting here assumes the host activity is ProductDetailsActivity. Any other
                    // host fails when the button is tapped.
                    val productDetailsActivity = this@ProductRecommendFragment.context as ProductDetailsActivity
                    // Sends the current visible flag as addOuterService. A null algId is sent as
                    // an empty string and a null id as -1L.
                    productDetailsActivity.reportAddToCart(
                        spuId = item.spuId ?: -1L,
                        algId = algId ?: "",
                        skuId = item.skuId ?: -1L,
                        sKName = item.title ?: "",
                        sPName = item.title ?: "",
                        pageName = ProductRecommendFragment::class.java.simpleName,
                        pageTitle = CodeUtil.getStringFromResource(R.string.product_details_recommend_for_you),
                        addOuterService = visible,
                        shipping_shop_id = item.storeId
                    )
                    // The fly-to-cart animation starts from the main image and is skipped when
                    // that image view is null.
                    val imgView: ImageView? =
                        holder.itemView.findViewById<GoodsMainImageView>(ViewIds.goods_main_image_view).mainImageView

                    if (imgView != null) {
                        productDetailsActivity.addToCartAnimation(
                            productDetailsActivity,
                            imgView,
                            item = item
                        )
                    }

                    // The trigger report for add-to-cart is tied to the button view, not the card.
                    reportTrigger(
                        holder.itemView.findViewById(ViewIds.product_recommend_add2cart),
                        item
                    )
                }
            }
        }
    }

    /**
     * Returns an empty list when both texts are null; otherwise the limit text comes before the
     * minimum text.
     */
    private fun buildPurchaseTexts(model: CartRecommendGoodsInfoModel): MutableList<String> {
        val texts = mutableListOf<String>()
        model.purchaseLimitText?.let { texts.add(it) }
        model.purchaseMinText?.let { texts.add(it) }
        return texts
    }

    /**
     * Fixed at construction from the screen width. For example, a 1080px screen with dpToPx(34) =
     * 102 gives (1080 - 102) / 2 = 489px per column.
     */
    private val itemWidth = (PhoneInfoManager.screenWidthPx - DisplayUtil.dpToPx(34)) / 2
    /**
     * Updated by onVisibleChanged and read only by the add-to-cart report.
     */
    private var visible = true
    /**
     * Once true, onVisibleChanged returns early, so exposure is reported at most once per fragment
     * instance.
     */
    private var reported = false

    /**
     * Inflates with attachToRoot false, leaving it to the fragment manager to attach the view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return LayoutInflater.from(context).inflate(R.layout.product_details_recommend_fragment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The RecyclerView can only be found once the view exists, which is why setup happens here
        // and not at construction.
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // If the view or list is missing, nothing is configured and the products are never shown.
        view?.findViewById<RecyclerView>(ViewIds.product_recommend_rv)?.apply {
            addItemDecoration(GridSpacingDecoration(DisplayUtil.dpToPx(16), DisplayUtil.dpToPx(10), DisplayUtil.dpToPx(5)))
            // The qualified this selects the fragment's adapter, not the RecyclerView's own
            // adapter property.
            adapter = this@ProductRecommendFragment.adapter
            // Layout direction is forced to left-to-right, so column order does not flip in
            // right-to-left locales.
            setLayoutDirection(View.LAYOUT_DIRECTION_LTR)
            layoutManager = StaggeredGridLayoutManager(2, RecyclerView.VERTICAL)
            // The products are loaded only after the adapter and layout manager are attached.
            this@ProductRecommendFragment.adapter?.replaceItems(products)
        }
    }

    /**
     * Stores the visibility flag on every call, even after exposure has already been reported.
     */
    fun onVisibleChanged(visible: Boolean) {
        this.visible = visible
        if (reported) return
        Otherwise.otherwise {
            // The reported flag is set only inside the activity branch. If there are no items or
            // no activity, it stays false and a later call tries again.
            adapter?.items?.forEach { p ->
                activity?.let { fragmentActivity ->
                    reported = true
                    // Each item has its own try, so a failure on one product is logged and the
                    // rest are still reported. reported is already true by then.
                    try {
                        DataReport.ReportBuilder(fragmentActivity)
                            .setType("expose_sku_component")
                            .setPageName("ProductRecommendFragment")
                            .setPageTitle(getPageTitle("ProductRecommendFragment"))
                            .setShopId(AddressManager.getStoreIdsString())
                            .setShopName(AddressManager.getStoreNamesString())
                            .putParam(
                                "sku",
                                mapOf(
                                    "sku_id" to if (p.skuId != null && p.skuId != 0L && p.skuId != -1L) p.skuId else p.spuId,
                                    "sku_name" to (p.title ?: "")
                                )
                            )
                            .putParam(
                                "spu",
                                mapOf(
                                    "spu_id" to p.spuId,
                                    "spu_name" to (p.title ?: "")
                                )
                            )
                            .putParam(
                                "sku_category",
                                mapOf(
                                    "sku_cat_id" to "",
                                    "sku_cat_name" to "",
                                    "sku_parent_cat_id" to ""
                                )
                            )
                            .putParam(
                                "shipping_shop",
                                mapOf(
                                    "shipping_shop_id" to p.storeId,
                                    "shipping_shop_name" to AddressManager.getStoreNameById(p.storeId)
                                )
                            )
                            .putParam(
                                "sale",
                                ((p.priceInfo?.get(0)?.price ?: 0L) / 100.0).let {
                                    // The first priceInfo price is divided by 100 and used for
                                    // both fields. For example, 1999 becomes 19.99, and a missing
                                    // price becomes 0.0.
                                    mapOf(
                                        "original_price" to it,
                                        "current_price" to it
                                    )
                                }
                            )
                            .putParam(
                                "outer_service",
                                mapOf(
                                    "service_type" to "recommend",
                                    "scene_id" to 14,
                                    "algid" to algId,
                                    "query" to ""
                                )
                            )
                            .send()
                    } catch (e: Exception) {
                        // Report errors are logged and swallowed, so reporting never stops the
                        // caller.
                        LogUtil.e("DataUpReport-ProductRecommendFragment-Error", e)
                    }
                }
            }
        }
    }
    /**
     * Builds the same fields as the exposure report but with the trigger type, for one item. The
     * view's context must be a ProductDetailsActivity.
     */
    private fun reportTrigger(view: View, item: CartRecommendGoodsInfoModel) {
        try {
            DataReport.ReportBuilder(view.context as ProductDetailsActivity)
                .setType("trigger_sku_component")
                .setPageName("ProductRecommendFragment")
                .setPageTitle(getPageTitle("ProductRecommendFragment"))
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .putParam(
                    "sku",
                    mapOf(
                        "sku_id" to if (item.skuId != null && item.skuId != 0L && item.skuId != -1L) item.skuId else item.spuId,
                        "sku_name" to (item.title ?: "")
                    )
                )
                .putParam(
                    "spu",
                    mapOf(
                        "spu_id" to item.spuId,
                        "spu_name" to (item.title ?: "")
                    )
                )
                .putParam(
                    "outer_service",
                    mapOf(
                        "service_type" to "recommend",
                        "scene_id" to 14,
                        "algid" to algId,
                        "query" to ""
                    )
                )
                .putParam(
                    "sku_category",
                    mapOf(
                        "sku_cat_id" to "",
                        "sku_cat_name" to "",
                        "sku_parent_cat_id" to ""
                    )
                )
                .putParam(
                    "shipping_shop",
                    mapOf(
                        "shipping_shop_id" to item.storeId,
                        "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)
                    )
                )
                .putParam(
                    "sale",
                    ((item.priceInfo?.get(0)?.price ?: 0L) / 100.0).let { mapOf("original_price" to it, "current_price" to it)}
                )
                .send()
        } catch (e: Exception) {
            // Errors are logged and not rethrown, so the navigation or add-to-cart that called
            // this still goes ahead.
            LogUtil.e("DataUpReport-ProductRecommendFragment-Error", e)
        }
    }

    companion object
}

// Measures the view with an unbounded width and height, returning the width its content needs
private fun View.measureRealWidth(): Int {
    // Both specs are UNSPECIFIED, so the view reports its natural size. The height spec passes the
    // current laid-out height, which is 0 before layout.
    measure(
        View.MeasureSpec.makeMeasureSpec(Int.MAX_VALUE shr 2, View.MeasureSpec.UNSPECIFIED),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.UNSPECIFIED)
    )
    // Uses measuredWidth from this pass instead of width, because the view may not have been laid
    // out at its content size yet.
    return measuredWidth
}
