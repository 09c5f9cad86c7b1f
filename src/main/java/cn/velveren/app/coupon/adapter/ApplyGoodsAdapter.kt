/*
 * Binds each ApplyGoodsModel row of a RecyclerView list to its item view. It sets the sold-out
 * styling, main and belt images, save-money and new-product badges, formatted price and an
 * add-cart button. Tapping add-cart either opens the product detail page or passes the item, its
 * image location and a bitmap snapshot to the listener given through setAddCartListener. A trigger
 * report is sent the first time each model binds, and trackSearchClick sends the click-side
 * report. setListMode switches the row layout between list and grid.
 */
package cn.velveren.app.coupon.adapter

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.coupon.listener.CouponCartListener
import cn.velveren.app.coupon.model.ApplyGoodsModel
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.discount.DiscountApplyGoodsActivity
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.FlyAnimationUtil
import cn.velveren.app.utils.binding.applyNewProductBadge
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.view.GoodsMainImageView
import cn.velveren.app.view.adapter.ObservableArrayList
import cn.velveren.app.view.adapter.SingleTypeAdapter
import cn.velveren.app.view.bindSaveContent
import com.tencent.srm.tagview.SaveMoneyTagView
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil

/**
 * The same list handed to the base class is indexed by position throughout bindContentViewHolder,
 * so both always see the same rows.
 */
class ApplyGoodsAdapter(val mContext: Context, private val sellGoodsAdapterData: ObservableArrayList<ApplyGoodsModel>) :
        SingleTypeAdapter<ApplyGoodsModel>(mContext, 0, sellGoodsAdapterData) {
    /**
     * Stays null until setAddCartListener is called; while it is null, add-cart taps on ordinary
     * goods do nothing.
     */
    private var addCartListener: CouponCartListener? = null

    companion object {
        /**
         * Without a search keyword only the expose report is sent. With one, the same search
         * fields go both to DataReport.saveOuterService and, as an "outer_service" map, into the
         * expose report, using the model's own algId.
         */
        fun trackSearchClick(context: Context, applyGoodsModel: ApplyGoodsModel) {
            if (applyGoodsModel.searchKeyword.isNullOrEmpty()) {
                DataReportHelper.reportApplyGoodsExpose(context, applyGoodsModel, DiscountApplyGoodsActivity::class.java.simpleName)
            } else {
                DataReport.saveOuterService(applyGoodsModel.spuId, "search",
                    8888,
                    applyGoodsModel.algId, applyGoodsModel.searchKeyword!!,
                    applyGoodsModel.searchId,
                    applyGoodsModel.requestId, applyGoodsModel.page, applyGoodsModel.positionId)
                DataReportHelper.reportApplyGoodsExpose(
                    context,
                    applyGoodsModel,
                    DiscountApplyGoodsActivity::class.java.simpleName,
                    "outer_service" to mapOf(
                        "service_type" to "search",
                        "scene_id" to 8888,
                        "algid" to applyGoodsModel.algId,
                        "query" to applyGoodsModel.searchKeyword,
                        "search_id" to applyGoodsModel.searchId,
                        "request_id" to applyGoodsModel.requestId,
                        "page" to applyGoodsModel.page,
                        "position_id" to applyGoodsModel.positionId
                    ))
            }

        }
    }

    /**
     * A null stockInfo makes the comparison null == 0, which is false, so goods without stock info
     * count as available; only an exact quantity of 0 is sold out.
     */
    fun ApplyGoodsModel.isSoldOut() = stockInfo?.stockQuantity == 0


    /**
     * Row holders are recycled, so both branches set the mask and label visibility, the label
     * text, the button icon and the enabled state; otherwise a reused row would keep the previous
     * item's look.
     */
    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        super.bindContentViewHolder(holder, position)


        // When sold out, the button is disabled, so its click listener set below is not invoked
        // for this row.
        if (sellGoodsAdapterData[position].isSoldOut()) {
            holder?.itemView?.findViewById<View>(ResourceIds.ViewIds.soldOutMask)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(ResourceIds.ViewIds.soldOutLabel)?.visibility = View.VISIBLE
            holder?.itemView?.findViewById<TextView>(ResourceIds.ViewIds.soldOutLabel)?.text =
                CodeUtil.getStringFromResource(R.string.category_product_sold_out)
            holder?.itemView?.findViewById<View>(ResourceIds.ViewIds.soldOutMask)?.alpha = 0.8f
            holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
                ?.setImageResource(R.drawable.ic_category_add_cart_soldout)
            holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
                ?.isEnabled = false
        } else {
            holder?.itemView?.findViewById<View>(ResourceIds.ViewIds.soldOutMask)?.visibility = View.GONE
            holder?.itemView?.findViewById<TextView>(ResourceIds.ViewIds.soldOutLabel)?.visibility = View.GONE
            holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
                ?.alpha = 1f
            holder?.itemView?.findViewById<TextView>(ResourceIds.ViewIds.soldOutLabel)?.text = ""
            holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
                ?.setImageResource(R.drawable.ic_collection_car)
            holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
                ?.isEnabled = true
        }

        // A null primaryImage is passed to the image view as an empty string rather than skipped.
        val item: ApplyGoodsModel = sellGoodsAdapterData[position]
        holder?.itemView?.findViewById<GoodsMainImageView>(ResourceIds.ViewIds.goodsMainImage)?.let { mainImageView ->
            mainImageView.loadMainImage(item.primaryImage ?: "")
        }

        if (item.spuBeltList.isNullOrEmpty()) {
            holder?.itemView?.findViewById<GoodsMainImageView>(ResourceIds.ViewIds.goodsMainImage)?.hideBeltImage()
        } else {
            // Only the first belt's image is used; if its image is null, the belt is hidden.
            item.spuBeltList!![0].image?.let {
                holder?.itemView?.findViewById<GoodsMainImageView>(ResourceIds.ViewIds.goodsMainImage)?.loadOverlayImage(it)
            } ?: holder?.itemView?.findViewById<GoodsMainImageView>(ResourceIds.ViewIds.goodsMainImage)?.hideBeltImage()
        }

        // Computed once per bind and captured by the click listener, so it reflects the item as it
        // was at bind time.
        val isDisneyProduct = item.isDisneyProduct()

        holder?.itemView?.findViewById<SaveMoneyTagView>(ResourceIds.ViewIds.saveMoneyTag)?.let {
            it.bindSaveContent(sellGoodsAdapterData[position].getSaveTagValue())
        }
        holder?.itemView?.findViewById<ImageView>(ResourceIds.ViewIds.newProductTag)?.let {
            it.applyNewProductBadge(sellGoodsAdapterData[position].isNewProduct())
        }
        // The Disney flag and item are fixed at bind, while preSell, spuId and storeId are read
        // from the list at the captured position when the button is tapped.
        holder?.itemView?.findViewById<androidx.appcompat.widget.AppCompatImageView>(ResourceIds.ViewIds.addCartButton)
            ?.setOnClickListener {
                // Disney and pre-sale goods open the detail page instead of going to the cart
                if (isDisneyProduct || sellGoodsAdapterData[position].preSell == true) {
                    val bundle = Bundle()
                    bundle.putLong("SPU_ID", sellGoodsAdapterData[position].spuId)
                    bundle.putLong("STORE_ID", sellGoodsAdapterData[position].storeId)
                    // mContext is cast here, so the adapter must be built with a
                    // DiscountApplyGoodsActivity as its context or the tap throws
                    // ClassCastException.
                    startActivityWithTransition(
                        mContext as DiscountApplyGoodsActivity,
                        holder.itemView,
                        ProductDetailsActivity::class.java,
                        bundle
                    )
                    // The click report is sent after the detail page is started, and only on this
                    // branch; cart additions send nothing from here.
                    ApplyGoodsAdapter.trackSearchClick(mContext, sellGoodsAdapterData[position])
                } else {
                    // If the main image view has no inner mainImageView, the tap is ignored and
                    // the listener is not called.
                    val imageView =
                        holder.itemView.findViewById<GoodsMainImageView>(ResourceIds.ViewIds.goodsMainImage).mainImageView
                    if (null != imageView) {
                        addCartListener?.addCart(
                            item,
                            FlyAnimationUtil.getViewLocation(imageView),
                            captureImageBitmap(imageView)
                        )
                    }
                }
            }

        // The price text is written only when explicitPrice is non-null. Values above 1000000 use
        // "#,###", which shows no decimals, so 1000001 takes that pattern while exactly 1000000
        // still uses "#,###.##".
        item.explicitPrice?.let { explicitPrice ->
            holder?.itemView?.findViewById<TextView>(ResourceIds.ViewIds.priceText)?.run {
                val price = PriceFormatSpan().with(this)
                price.price(
                    explicitPrice.priceFormat(),
                    CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                    textUnitSize = 13,
                    textSizePrefix = 18,
                    textSizeSuffix = 14,
                    formatPattern = if (explicitPrice > 1000000L) {
                        "#,###"
                    } else {
                        "#,###.##"
                    }
                )
                // The formatted span is assigned to the TextView only after price() has been
                // configured with all sizes and the pattern.
                price.mTextView.text = price.mSpanBuilder
            }
        }

        val applyGoodsModel = sellGoodsAdapterData[position]
        // The flag lives on the model, so rebinding the same model while scrolling sends no second
        // trigger report; it is set before reporting, so it stays set even if the report call
        // throws.
        if (!applyGoodsModel.isUploaded) {
            applyGoodsModel.isUploaded = true
            if (applyGoodsModel.searchKeyword.isNullOrEmpty()) {
                DataReportHelper.reportApplyGoodsTrigger(
                    mContext,
                    applyGoodsModel,
                    DiscountApplyGoodsActivity::class.java.simpleName
                )
            } else {
                // Unlike trackSearchClick, this map sends "algid" as the fixed string "0" instead
                // of the model's algId.
                DataReportHelper.reportApplyGoodsTrigger(
                    mContext,
                    applyGoodsModel,
                    DiscountApplyGoodsActivity::class.java.simpleName,
                    "outer_service" to mapOf(
                        "service_type" to "search",
                        "scene_id" to 8888,
                        "algid" to "0",
                        "query" to applyGoodsModel.searchKeyword,
                        "search_id" to applyGoodsModel.searchId,
                        "request_id" to applyGoodsModel.requestId,
                        "page" to applyGoodsModel.page,
                        "position_id" to applyGoodsModel.positionId
                    )
                )
            }

        }
    }

    /**
     * Replaces any earlier listener; only the latest one receives addCart calls.
     */
    fun setAddCartListener(iAddCartListener: CouponCartListener) {
        this.addCartListener = iAddCartListener
    }

    private var listMode = true

    /**
     * true selects the list item layout and false the grid item layout, both assigned to the base
     * class's layoutRes.
     */
    fun setListMode(isListMode: Boolean) {
        listMode = isListMode
        layoutRes = (
            if (isListMode) {
                R.layout.count_sell_goods_list_item
            } else {
                R.layout.count_sell_goods_grid_item
            }
        )
    }

    /**
     * The drawing cache is enabled only for this call, and the bitmap is created from it before
     * the cache is turned off again.
     */
    private fun captureImageBitmap(imageView: ImageView): Bitmap {
        imageView.isDrawingCacheEnabled = true
        val bitmap = Bitmap.createBitmap(imageView.drawingCache)
        imageView.isDrawingCacheEnabled = false
        return bitmap
    }
}
