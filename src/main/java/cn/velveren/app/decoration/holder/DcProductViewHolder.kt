/*
 * Base holder for decoration product cards, with shared binders that subclasses call from bind:
 * price text, delivery tag icon, cart button and the detail-page click with its data reports. The
 * Component passed to setComponentInfo is kept in dcComponent and read later by the cart and click
 * handlers, so it must be set before a click for real ids to be sent.
 */
package cn.velveren.app.decoration.holder

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.decoration.adapter.DecorationAdapter
import cn.velveren.app.decoration.coupon.addToCart
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.product.views.ProductDetailsCouponPromotionView
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil

abstract class DcProductViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    /**
     * Starts as an empty Component; cart and report calls send its id and name, so those stay at
     * their defaults until setComponentInfo runs.
     */
    protected var dcComponent = Component()

    fun setComponentInfo(dcComponentInfo: Component) {
        dcComponent = dcComponentInfo
    }

    abstract fun bind(item: GoodsItem)

    fun bindPrice(itemView: TextView, item: GoodsItem) {
        // Without price info the text falls back to 0.00.
        var showPrice: String = if (item.priceInfo != null && item.priceInfo!!.isNotEmpty()) {
            item.getProductPrice().priceFormat()
        } else "0.00"
        // Prices above 10000 drop their decimals: 12345.60 gives 1.23456, which is above 1, so the
        // pattern is #,###; exactly 10000.00 gives 1.0 and keeps #,###.##.
        var pricePattern = if ((showPrice.toDouble())/10000 > 1) {
            "#,###"
        }else {
            "#,###.##"
        }
        val span = PriceFormatSpan().with(itemView)
        span.price(
            price = showPrice,
            textUnit = CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
            textUnitSize = 13,
            textSizePrefix = 18,
            textSizeSuffix = 14,
            formatPattern = pricePattern
        )
        // The built span only shows once it is assigned back to the TextView.
        span.mTextView.text = span.mSpanBuilder
    }

    fun bindDeliveryTag(imageView: AsyncImageView, item: GoodsItem) {
        // A null deliveryAttr yields null, and -1 means no icon; both hide the image.
        val res = item.deliveryAttr?.let {
            getDeliveryTagIcon(item.storeId, it, item.isPresell ?: false)
        }
        if (res != null) {
            if (res == -1) {
                imageView.gone()
            } else {
                imageView.visible()
                imageView.setImageResourceID(res,false)
            }
        } else {
            imageView.gone()
        }
    }

    /**
     * Returns a drawable id, or -1 for no tag. Checks run in order: presell wins over everything,
     * then special-order, DSV and large-commodity goods get no tag before the store is looked up.
     */
    fun getDeliveryTagIcon(storeId: Long, deliveryAttr: Int, presell: Boolean): Int {
        if (presell) {
            return R.drawable.ic_product_details_tag_ys
        } else if (listOf(
                ProductDetailsCouponPromotionView.Companion.ProductType.SPECIAL_ORDER.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.DSV.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.LARGE_COMMODITY.code
            ).contains(deliveryAttr)
        ) {
            return -1
        }
        var storeType = -1L
        // Finds the store type of the item's store in the door data; if several entries match, the
        // last one wins, and no match leaves -1.
        AddressManager.getDoorData().storeList.forEach { r ->
            if (r.storeId != null && r.storeId == storeId) {
                storeType = r.storeType ?: -1L
            }
        }
        // Example: a cloud-stock store selling fresh goods gets the jsd icon, while the global and
        // self-pickup icons depend only on deliveryAttr, whatever the store.
        return when {
            storeType.toInt() == ProductDetailsCouponPromotionView.Companion.StoreType.TYPE_CLOUD_STOCK.code && listOf(
                ProductDetailsCouponPromotionView.Companion.ProductType.FRESH.code,
                ProductDetailsCouponPromotionView.Companion.ProductType.NOT_FRESH.code
            ).contains(deliveryAttr) -> R.drawable.ic_product_details_tag_jsd

            deliveryAttr == ProductDetailsCouponPromotionView.Companion.ProductType.GLOBAL.code -> R.drawable.cart_goods_global
            deliveryAttr == ProductDetailsCouponPromotionView.Companion.ProductType.SELF_PICK_UP.code -> R.drawable.ic_product_details_tag_zt
            else -> -1
        }
    }

    fun bindCartClick(
        itemView: View,
        cartView: View,
        imageView: ImageView,
        item: GoodsItem
    ) {
        val isPresell = item.isPresell ?: false
        val disneyProduct = item.isDisneyProduct()
        // For presell or Disney products the cart button opens the detail page through
        // reportItemClick instead of adding to the cart.
        if (isPresell || disneyProduct) {
            cartView.setSingleClickListener {
                reportItemClick(itemView, item)
            }
        } else {
            cartView.setSingleClickListener {
                // itemView is cast to ViewGroup for the add animation, so it must be a ViewGroup
                // or the click throws ClassCastException. Recommendation scene 10 and the item's
                // algId go into the service data.
                addToCart(
                    context = itemView.context,
                    rootView = itemView as ViewGroup,
                    animateView = imageView,
                    goodsItem = item,
                    algId = "",
                    componentId = dcComponent.component_id,
                    componentName = dcComponent.component_name,
                    outerServiceElement = mutableMapOf(
                        "service_type" to "recommend",
                        "scene_id" to 10,
                        "algid" to (item.algId ?: ""),
                        "query" to ""
                    )
                )
            }
        }
    }

    /**
     * Opens the product detail page with SPU_ID, STORE_ID and scene 10, then sends tracking
     * events.
     */
    fun reportItemClick(itemView: View, item: GoodsItem) {
        val context = itemView.context
        Bundle().apply {
            putLong("SPU_ID", item.spuId)
            putLong("STORE_ID", item.storeId)
            putInt("SCENE_ID", 10)
        }.also {
            // In the decoration preview the page opens with a plain intent and no transition;
            // elsewhere the context is cast to AppCompatActivity for a transition from itemView,
            // and any other context throws.
            if (context is DecorationPreViewActivity) {
                Intent(
                    context,
                    ProductDetailsActivity::class.java
                ).apply {
                    putExtra("PRODUCT_PARAMS", it)
                    putExtra("params_is_transition", false)
                    setClass(context, ProductDetailsActivity::class.java)
                }.also { intent ->
                    context.startActivity(intent)
                }
            } else {
                (context as AppCompatActivity).startActivityWithTransition(
                    itemView,
                    ProductDetailsActivity::class.java,
                    params = it
                )
            }
        }
        // Reporting runs after navigation and inside try, so a failing report is only logged and
        // does not stop the page from opening.
        try {
            val fromPageName = DataReportHelper.getPageName(context)
            if (context !is DecorationPreViewActivity) {
                // The hot-sale tap event, with the adapter position as index, is sent only from
                // big and small item holders outside the preview.
                if (this is DecorationAdapter.BigItemViewHolder || this is DecorationAdapter.SmallItemViewHolder) {
                    DataReportHelper.reportElementTap(
                        context, fromPageName, "click_hot sale",
                        "component" to mapOf(
                            "component_id" to dcComponent.component_id,
                            "component_name" to dcComponent.component_name
                        ),
                        "index" to bindingAdapterPosition
                    )
                }
            }
            // sku_id falls back to spuId when skuId is 0 or -1, and a missing title becomes an
            // empty string.
            DataReport.ReportBuilder(context)
                .setType("trigger_sku_component")
                .setPageName(fromPageName)
                .setPageTitle(getPageTitle(fromPageName, context))
                .setShopId(AddressManager.getStoreIdsString())
                .setShopName(AddressManager.getStoreNamesString())
                .putParam(
                    "sku", mapOf(
                        "sku_id" to (if (item.skuId == 0L || item.skuId == -1L) item.spuId else item.skuId),
                        "sku_name" to (item.title ?: "")
                    )
                )
                .putParam(
                    "spu", mapOf(
                        "spu_id" to item.spuId,
                        "spu_name" to (item.title ?: "")
                    )
                )
                .putParam(
                    "component", mapOf(
                        "component_id" to dcComponent.component_id,
                        "component_name" to dcComponent.component_name
                    )
                )
                .putParam(
                    "outer_service", mapOf(
                        "service_type" to "recommend",
                        "scene_id" to 10,
                        "algid" to item.algId,
                        "query" to ""
                    )
                )
                .putParam(
                    "shipping_shop", mapOf(
                        "shipping_shop_id" to item.storeId,
                        "shipping_shop_name" to AddressManager.getStoreNameById(item.storeId)
                    )
                )
                .send()

            LogUtil.i("component_id---DcProductAdapter")
        } catch (e: Exception) {
            LogUtil.e("DataUpReport-DcProductAdapter-Error", e)
        }
    }

}
