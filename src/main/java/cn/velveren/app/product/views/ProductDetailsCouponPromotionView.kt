/*
 * Shows the price, name, tags, import-tax row and the coupon and promotion strips of a product
 * details page, inflating its layout into itself at construction. The coupon and promotion
 * sections live in ViewStubs. updateCoupons and updatePromotions inflate them on first use and
 * then reuse them. Each section keeps its own list, which the detail dialogs read when a chip, row
 * or button is tapped. refreshSectionVisibility hides the shared container when neither section is
 * showing, so it belongs after those updates. Click listeners for the depreciate, price and tax
 * views are bound in onAttachedToWindow, and their handler reads the GoodsItem stored by
 * setGoodsInfo.
 */
package cn.velveren.app.product.views

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.base.route.RouteUri
import cn.velveren.app.base.route.Router
import cn.velveren.app.invoice.dialog.InvoiceDialogs
import cn.velveren.app.login.LoginSelectorActivity
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.model.CouponData
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.category.views.GridDividerDecoration
import cn.velveren.app.product.ProductDepreciateActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.coupon.ProductCouponDialogs
import cn.velveren.app.product.coupon.ProductPromotionDialogs
import cn.velveren.app.product.delivery.TagIconResolver
import cn.velveren.app.product.model.ProductPromotion
import cn.velveren.app.product.model.ProductPromotionDetailData
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srm.tagview.TagView
import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.isGone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * 商品详情优惠券与促销信息的统一承载视图，集中管理优惠券与活动信息的展示与交互。
 */
class ProductDetailsCouponPromotionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {

    /**
     * Each stays null until its ViewStub is inflated by updateCoupons or updatePromotions, and
     * refreshSectionVisibility treats null as hidden.
     */
    private var couponLayout: ViewGroup? = null
    private var promotionLayout: ViewGroup? = null

    /**
     * Set by setGoodsInfo; while it is null, onClick falls back to ids of -1, a price of 0 and the
     * default tax text.
     */
    private var goodsItem: GoodsItem? = null

    /**
     * Coupon details given to the coupon dialog; each non-empty update replaces it with a copy, so
     * later changes to the caller's list do not reach it.
     */
    private var coupons: MutableList<CouponData>? = mutableListOf()

    /**
     * 优惠 列表
     */
    private val couponAdapter: BaseRecyclerAdapter<String> =
        BaseRecyclerAdapter(layoutResId = -1, items = mutableListOf()) {
            // Every chip opens the same dialog with the full coupon list, so the clicked view and
            // position are ignored.
            onItemClickListener = { _, _ ->
                ProductCouponDialogs.CouponDialog(getContext() as FragmentActivity, coupons.orEmpty())
                    .show()
            }
            // Items are built in code rather than from a layout, since layoutResId is -1: each
            // coupon string becomes a single-line red chip 17dp tall with 6dp side padding and an
            // 8dp right margin, ellipsized at the end.
            setOnCreateViewHolderListener { _, _ ->
                val textView = TextView(getContext())
                textView.setTextColor(Color.parseColor("#EB0710"))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                textView.gravity = Gravity.CENTER
                textView.setSingleLine()
                textView.ellipsize = TextUtils.TruncateAt.END
                textView.setBackgroundResource(R.drawable.ic_product_details_coupon)
                val layoutParams = ConstraintLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    DisplayUtil.dpToPx(17)
                )
                textView.setPadding(
                    DisplayUtil.dpToPx(6), 0, DisplayUtil.dpToPx(6), 0
                )
                layoutParams.setMargins(0, 0, DisplayUtil.dpToPx(8), 0)
                textView.layoutParams = layoutParams
                val viewHolder = BaseRecyclerAdapter.CommonViewHolder(textView)
                // 点击标签时转交给列表的条目点击回调
                textView.setOnClickListener {
                    // The position is read when the chip is clicked rather than when it is bound,
                    // and the click is passed to the item listener set above.
                    onItemClickListener?.invoke(it, viewHolder.adapterPosition)
                }
                viewHolder
            }
            // The holder's itemView is the TextView created in the create listener, so this cast
            // holds for every row.
            setOnBindViewHolderListener { holder, position ->
                (holder.itemView as TextView).text = getItem(position)
            }
        }

    private var promotions: MutableList<ProductPromotion>? = mutableListOf()
    /**
     * promotionDetails is the list every promotion dialog shows; only setPromotionDetailList
     * changes its contents, and it does so in place.
     */
    private var promotionDetails: MutableList<ProductPromotionDetailData>? = mutableListOf()

    /**
     * 活动列表
     */
    private val promotionAdapter: BaseRecyclerAdapter<ProductPromotion> =
        BaseRecyclerAdapter<ProductPromotion>(
            layoutResId = R.layout.product_details_promotion_list_item,
            items = mutableListOf()
        ) {
            // Tapping any promotion row opens one dialog with all promotion details, whatever the
            // row.
            onItemClickListener = { _, _ ->
                ProductPromotionDialogs.CouponDialog(context as FragmentActivity, promotionDetails.orEmpty())
                    .apply {
                        show()
                    }
            }
            // Builds the row title by joining titles and then tailLabel with full-width commas.
            // For example, titles [A, B] with tailLabel C give "A，B，C", and with a null tailLabel
            // the trailing comma is stripped to give "A，B". A null tag shows a single empty tag.
            setOnBindViewHolderListener { holder, position ->
                val item = getItem(position)
                holder.containerView.findViewById<TagView>(ResourceIds.ViewIds.product_tag_view)!!
                    .setTags(arrayOf(item.tag ?: ""))
                val titlesSB = StringBuffer()
                (item.titles ?: mutableListOf())
                    .forEachIndexed { _, s ->
                        titlesSB.append(s)
                        titlesSB.append("，")
                    }
                holder.containerView.findViewById<TextView>(ResourceIds.ViewIds.product_promotion_title_tv)!!.text =
                    titlesSB.append((item.tailLabel ?: "")).toString().removeSuffix("，")
            }
        }


    init {
        // attachToRoot is true, so the inflated layout becomes this view's child and every later
        // findViewById searches inside it.
        LayoutInflater.from(context).inflate(R.layout.product_details_coupon_promotion, this, true)

    }

    /**
     * Returns this so the call can be chained with other setters.
     */
    fun setPresellVisibility(visibility: Int): ProductDetailsCouponPromotionView {
        findViewById<ProductPresellCountDownView>(ResourceIds.ViewIds.product_presell_count_down_view).visibility = visibility
        return this
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Listeners are bound again on each attach, and setting a click listener replaces the
        // previous one.
        bindClickListeners()
    }


    /**
     * 设置商品售价
     */
    fun setPrice(price: Long) {
        // Builds a styled price span on the price TextView with the RMB symbol, then assigns the
        // built span to the TextView explicitly.
        PriceFormatSpan().with(findViewById(ResourceIds.ViewIds.product_price_tv))
            .price(price.priceFormat(), CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 13, 24, 15).apply {
                mTextView.text =
                    mSpanBuilder
            }
    }

    /**
     * 商品标签
     */
    fun setProductTags(tags: List<String>) {
        // An empty list hides the tag view instead of showing an empty row.
        if (tags.isNotEmpty()) {
            findViewById<TagView>(ResourceIds.ViewIds.product_details_tags_view).apply {
                visible()
                setTags(tags.toTypedArray())
            }
        } else {
            findViewById<TagView>(ResourceIds.ViewIds.product_details_tags_view).gone()
        }
    }

    /**
     * 优惠标签
     */
    fun setSaveTag(saveTag: String?) {
        // A null saveTag is passed unchanged to bindSaveContent.
        findViewById<SaveMoneyTagView>(ResourceIds.ViewIds.product_details_save_tag_view).bindSaveContent(saveTag)
    }

    /**
     * 优惠
     */
    fun updateCoupons(
        couponStrings: List<String>?,
        couponDetails: MutableList<CouponData>?,
        hasCoupon: Boolean
    ) {
        // When hasCoupon is false, an already inflated section is hidden and the stub is never
        // inflated.
        if (hasCoupon) {
            // On the first call couponLayout is still null, so this does nothing; the section
            // appears when the stub is inflated below.
            couponLayout?.visible()

            // This clear runs before the empty check. It empties this view's own copy of the list,
            // so an empty `couponStrings` leaves the dialog with no coupons.
            coupons?.clear()
            if (couponStrings == null || couponStrings.isEmpty()) {
                couponLayout?.setVisibility(View.GONE)
                return
            }

            // A null couponDetails gives an empty list, so the dialog opens empty instead of
            // receiving null.
            coupons = couponDetails?.toMutableList() ?: mutableListOf()

            // A ViewStub can be inflated only once, so the inflated root is cached and reused by
            // later calls.
            if (couponLayout == null) {
                couponLayout = findViewById<ViewStub>(ResourceIds.ViewIds.product_details_coupon_stub)?.inflate() as ViewGroup
            }

            (couponLayout)?.findViewById<RecyclerView>(ResourceIds.ViewIds.product_details_coupon_rv)?.adapter =
                couponAdapter

            // The more button and the whole row both open the dialog. Their listeners are set
            // again on every call and read coupons at click time, so they show the latest copy.
            couponLayout?.findViewById<FrameLayout>(ResourceIds.ViewIds.product_details_coupon_more_layout)?.click {
                ProductCouponDialogs.CouponDialog(getContext() as FragmentActivity, coupons.orEmpty()).show()
            }

            couponLayout?.findViewById<ConstraintLayout>(ResourceIds.ViewIds.product_details_coupon_layout)?.click {
                ProductCouponDialogs.CouponDialog(getContext() as FragmentActivity, coupons.orEmpty()).show()
            }

            // Chip texts come from couponStrings while the dialog reads coupons, so the two lists
            // are kept separately.
            couponAdapter.replaceItems(couponStrings)
        } else {
            couponLayout?.gone()
        }
    }

    /**
     * Replaces the contents in place, so any dialog opened afterwards sees the new list.
     */
    fun setPromotionDetailList(promotionDetailList: List<ProductPromotionDetailData>) {
        promotionDetails?.clear()
        promotionDetails?.addAll(promotionDetailList)
    }

    fun updatePromotions(promotionList: MutableList<ProductPromotion>, hasPromotion: Boolean) {

        if (hasPromotion) {
            promotionLayout?.visible()
            promotions?.clear()
            // An empty list hides the promotion section and also the divider inside the coupon
            // section.
            if (promotionList.isEmpty()) {
                promotionLayout?.visibility = View.GONE
                couponLayout?.findViewById<View>(ResourceIds.ViewIds.product_details_coupon_divider)?.visibility =
                    View.GONE
                return
            }

            // This holds a copy of the caller's list, so the `clear()` on the next call empties only the copy.
            promotions = promotionList.toMutableList()

            // As with coupons, the stub is inflated once and the inflated root is cached.
            if (promotionLayout == null) {
                promotionLayout =
                    findViewById<ViewStub>(ResourceIds.ViewIds.product_details_promotion_stub).inflate() as ViewGroup
            }

            promotionLayout?.findViewById<RecyclerView>(ResourceIds.ViewIds.product_details_promotion_rv)?.let {
                it.adapter = promotionAdapter
                // Checking the count stops repeated updates from stacking dividers, so the list
                // holds at most one 10dp white GridDividerDecoration.
                if (it.itemDecorationCount == 0) {
                    val padding = DisplayUtil.dpToPx(10)
                    it.addItemDecoration(GridDividerDecoration(padding, color = Color.WHITE))
                }
            }
            // Tapping the whole promotion row opens the dialog with promotionDetails read at click
            // time.
            promotionLayout?.findViewById<ConstraintLayout>(ResourceIds.ViewIds.product_promotion_layout)?.click {
                ProductPromotionDialogs.CouponDialog(
                    context as FragmentActivity,
                    promotionDetails.orEmpty()
                ).show()
            }
            promotionLayout?.findViewById<ImageView>(ResourceIds.ViewIds.product_details_promotion_imv)?.apply {
                // This image's clicks go to onClick, whose product_details_promotion_imv branch
                // opens the same dialog.
                setOnClickListener(this@ProductDetailsCouponPromotionView)
            }

            if (promotionList.size > 0) {
                promotionLayout?.visibility = View.VISIBLE
                promotionAdapter.replaceItems(promotionList)
            }
        } else {
            promotionLayout?.gone()
        }

    }

    /**
     * 优惠券与促销都隐藏时隐藏整个区域，否则显示。
     */
    fun refreshSectionVisibility() {
        // Both being null means neither stub was ever inflated, so there is nothing to show.
        if (promotionLayout == null && couponLayout == null) {
            findViewById<View>(ResourceIds.ViewIds.product_details_coupon_promotion_container)?.gone()
            return
        }
        // A layout that was never inflated is null and counts as gone. So if only one stub
        // was inflated and it is gone, the container is hidden.
        if (promotionLayout?.isGone != false && couponLayout?.isGone != false) {
            findViewById<View>(ResourceIds.ViewIds.product_details_coupon_promotion_container)?.gone()
        } else {
            findViewById<View>(ResourceIds.ViewIds.product_details_coupon_promotion_container)?.visible()
        }

    }

    /**
     * The given text is appended directly after the resource prefix, with no separator.
     */
    fun setImportTax(taxRateText: String) {
        val defaultTaxRateText =
            CodeUtil.getStringFromResource(R.string.product_details_import_tax)
        findViewById<TextView>(ResourceIds.ViewIds.product_import_tax_tv).text =
            defaultTaxRateText + taxRateText
    }

    fun setProductInfo(
        storeId: Long,
        productType: Int,
        productName: String,
        productSubName: String,
        hasAfterSale: Boolean,
        presellType: Long?
    ) {

        // Only ProductType.GLOBAL (code 1) shows the import tax group; every other code hides it.
        if (productType == ProductType.GLOBAL.code) {
            findViewById<Group>(ResourceIds.ViewIds.product_import_tax_group).visibility = View.VISIBLE
        } else {
            findViewById<Group>(ResourceIds.ViewIds.product_import_tax_group).visibility = View.GONE
        }

        // The tag drawable is chosen from the store id, product type, after-sale flag and presell
        // type together.
        val tagResId: Int =
            TagIconResolver.getTagDrawableId(storeId, productType, hasAfterSale, presellType)

        // The tag image width comes from `getTagHeight(tagResId)` in dp, and the height is fixed at
        // 15dp.
        KtImgTxtSpan().with(findViewById(ResourceIds.ViewIds.product_name_tv)).apply { image(
            tagResId,
            rightPadding = DisplayUtil.dpToPx(8),
            width = DisplayUtil.dpToPx(getTagHeight(tagResId)),
            height = DisplayUtil.dpToPx(15)
        ) }.text(productName).apply {
            mTextView.text =
                mSpanBuilder
        }

        // TextUtils.isEmpty treats an empty string as absent, which hides the description line.
        if (TextUtils.isEmpty(productSubName)) {
            findViewById<TextView>(ResourceIds.ViewIds.product_desc_tv).visibility = View.GONE
        } else {
            findViewById<TextView>(ResourceIds.ViewIds.product_desc_tv).visibility = View.VISIBLE
            findViewById<TextView>(ResourceIds.ViewIds.product_desc_tv).text = productSubName
        }
    }

    fun setGoodsInfo(goodsItem: GoodsItem) {
        this.goodsItem = goodsItem
    }

    /**
     * 点击事件
     */
    private fun bindClickListeners() {
        findViewById<TextView>(ResourceIds.ViewIds.product_depreciate_tv).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.ViewIds.product_price_tv).setOnClickListener(this)
        findViewById<TextView>(ResourceIds.ViewIds.product_import_tax_info_imv).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when {
            v?.id == R.id.product_depreciate_tv -> {
                // Logged-out users are sent to login instead. context is cast to
                // ProductDetailsActivity, so this view must be hosted in that activity.
                if (LoginStorage.isLoggedIn().not()) {
                    LoginSelectorActivity.launch(context as ProductDetailsActivity)
                    return
                }
                // Without goods info, ProductDepreciateActivity receives a price of 0 and ids of
                // -1.
                val goodsPrice = goodsItem?.getProductPrice() ?: 0L
                Router.getInstance().navigate(
                    context,
                    RouteUri.fromClass(ProductDepreciateActivity::class.java),
                    {
                        putLong("SPU_ID", goodsItem?.spuId ?: -1)
                        putLong("STORE_ID", goodsItem?.storeId ?: -1)
                        putLong("GOODS_PRICE", goodsPrice)
                    }
                )
            }
            v?.id == R.id.product_details_promotion_imv -> {
                ProductPromotionDialogs.CouponDialog(context as FragmentActivity, promotionDetails.orEmpty())
                    .show()
            }
            v?.id == R.id.product_price_tv -> {
            }
            // 导入消费税信息
            v?.id == R.id.product_import_tax_info_imv -> {
                // The goods item's tax explanation is used when present; the resource text is used
                // when it or goodsItem is null. The cast requires a ProductDetailsActivity host.
                InvoiceDialogs.TxtInfoDialogBuilder(context as ProductDetailsActivity)
                    .setTitleText(resources.getString(R.string.product_details_taxinfo))
                    .setContentText(goodsItem?.globalShoppingTaxRateExplain
                        ?: resources.getString(R.string.product_details_taxinfo_content))
                    .show()
            }
        }
    }

    companion object {
        /**
         * Each code is the int that a productType argument is compared with; in this class only
         * GLOBAL is read, in setProductInfo.
         */
        enum class ProductType(val code: Int) {
            GLOBAL(1),//全球购
            SPECIAL_ORDER(2),//准现货
            FRESH(3),//鲜食
            NOT_FRESH(4),
            DSV(5),
            LARGE_COMMODITY(6),//大件商品
            SELF_PICK_UP(7),//自提
            TICKET(8),//门票
            X_PLUS(9)
        }

        /**
         * Codes are not in declaration order: cloud stock is 4, shop is 2 and global is 8.
         */
        enum class StoreType(val code: Int) {
            //小程序云货架
            TYPE_CLOUD_STOCK(4),
            //开放平台商家商品
            TYPE_SHOP(2),
            //全球购
            TYPE_GLOBAL(8);
        }
    }

}
