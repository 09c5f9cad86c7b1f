/*
 * Binds one order goods row: title with its delivery tag, a return-status badge, shipped count,
 * image, quantity, gift and warranty-extension sublists, a seven-day-return tag, the original
 * price and an expandable section. Nearly every view gets an explicit visible, gone or cleared
 * state on each bind, so a recycled row does not carry the previous item's look. Tapping the row
 * opens the product details screen, passing the SPU id and goods types in a Bundle, and then sends
 * a report event. Items without a usable SPU id show a tip instead of navigating.
 */
package cn.velveren.app.order.recyclerview.holder

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.DataReport
import cn.velveren.app.order.front.OrderDetailActivity
import cn.velveren.app.order.front.adapter.GiftProductsAdapter
import cn.velveren.app.order.front.adapter.WarrantyExtensionAdapter
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.OrderGoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.selectaddress.AddressManager
import cn.velveren.app.utils.getPageTitle
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.GoodsTitleView
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srsdk.tipstoast.TipsToast

/**
 * bind ignores a null item. Otherwise it looks up every view from itemView by id on each call,
 * with no cached references.
 */
class GoodsViewHolder(
    view: View
) : BaseViewHolder<OrderGoodsItem>(view) {

    override fun bind(data: OrderGoodsItem?) {
        data?.let {
            // goodsName must be non-null here. This !! sits outside any try, so a null name throws
            // and the rest of bind never runs.
            itemView.findViewById<GoodsTitleView>(ResourceIds.ViewIds.goodsTitle).setTypeAndText(
                it.order.deliveryTagId, it.order?.goodsName!!
            )
            // Statuses 1 to 4 each show the status layout with their own text. Any other value
            // hides the layout.
            when (it.order.rightStatus) {
                // Every branch sets VISIBLE again because the else branch may have hidden the
                // layout for an earlier item in this recycled holder.
                1 -> {
                    itemView.findViewById<View>(ResourceIds.ViewIds.rightStatusLayout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.rightStatusText).text =
                        CodeUtil.getStringFromResource(R.string.order_apply_already_apply)
                }
                2 -> {
                    itemView.findViewById<View>(ResourceIds.ViewIds.rightStatusLayout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.rightStatusText).text =
                        CodeUtil.getStringFromResource(R.string.order_apply_already_return)
                }
                3 -> {
                    itemView.findViewById<View>(ResourceIds.ViewIds.rightStatusLayout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.rightStatusText).text =
                        CodeUtil.getStringFromResource(R.string.order_detail_return_refunded)
                }
                4 -> {
                    itemView.findViewById<View>(ResourceIds.ViewIds.rightStatusLayout).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.rightStatusText).text =
                        CodeUtil.getStringFromResource(R.string.order_detail_return_exchange)
                }
                else -> itemView.findViewById<View>(ResourceIds.ViewIds.rightStatusLayout).visibility = View.GONE
            }
            // The shipped text is filled only when outStock is 2, from the delivery count and the
            // formatted out-of-stock amount. Other values clear it.
            if (it.order.outStock == 2) {
                // deliveryCount and the priceFormat result fill the order_details_send pattern in
                // that order, so the pattern's first placeholder takes the count.
                itemView.findViewById<TextView>(ResourceIds.ViewIds.outStockText).text = String.format(
                    CodeUtil.getStringFromResource(R.string.order_details_send),
                    it.order.deliveryCount,
                    it.order.outStockAmount.priceFormat()
                )
            } else {
                // The text is cleared explicitly so a reused row does not show the previous item's
                // shipped text.
                itemView.findViewById<TextView>(ResourceIds.ViewIds.outStockText).text = ""
            }
            // When goodsPictureUrl is null, setUrl is skipped and the image view keeps whatever it
            // showed before.
            it.order.goodsPictureUrl?.let { url ->
                itemView.findViewById<AsyncImageView>(ResourceIds.ViewIds.goodsImage)
                    .setUrl(url)
            }
            // The quantity gets an x prefix, so a buyQuantity of 3 reads x3.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.buyQuantityText).text = "x${it.order.buyQuantity}"
            //满赠
            try {
                // Each bind builds a new layout manager and adapter, then fills the adapter
                // through replaceItems. activity must be non-null, or the !! throws into the catch
                // below.
                if (it.order?.giftProducts?.isNotEmpty() == true) {
                    itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.giftProductsLayout).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.giftProductsList).layoutManager =
                        LinearLayoutManager(activity!!)
                    val giftProductsAdapter =
                        GiftProductsAdapter(
                            activity!!, ArrayList()
                        )
                    itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.giftProductsList).adapter = giftProductsAdapter
                    giftProductsAdapter.replaceItems(it.order?.giftProducts)

                } else {
                    itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.giftProductsLayout).visibility = View.GONE
                }

                // A null list and an empty list both hide the warranty section.
                if (it.order?.warrantyExtensionList.isNullOrEmpty()) {
                    itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.warrantyExtensionLayout).visibility = View.GONE
                } else {
                    itemView.findViewById<LinearLayout>(ResourceIds.ViewIds.warrantyExtensionLayout).visibility = View.VISIBLE
                    itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.warrantyExtensionList).layoutManager =
                        LinearLayoutManager(activity!!)
                    val warrantyExtensionAdapter =
                        WarrantyExtensionAdapter(
                            activity!!, ArrayList()
                        )
                    itemView.findViewById<RecyclerView>(ResourceIds.ViewIds.warrantyExtensionList).adapter = warrantyExtensionAdapter
                    warrantyExtensionAdapter.replaceItems(it.order?.warrantyExtensionList!!)
                }
            } catch (e: Exception) {
                // A failure in either sublist is only logged. bind then goes on to the seven-day
                // and price views, so one section may be left half set.
                LogUtil.e("show-giftProducts-and-warrantyExtensionList-OrderDetailActivity-Error", e)
            }
            // sevenDaysReturn must be non-null. This !! is outside the try, so a null value ends
            // bind here.
            if (it.order?.sevenDaysReturn!!) {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.sevenDaysReturnText).visibility = View.VISIBLE
            } else {
                itemView.findViewById<TextView>(ResourceIds.ViewIds.sevenDaysReturnText).visibility = View.GONE
            }
            itemView.findViewById<TextView>(ResourceIds.ViewIds.originPriceText).text =
                "¥${it.order.originPrice.moneyFormatWithSeparator()}"
            // Each bind replaces the click listener, which captures the item being bound, so a tap
            // always acts on the data last bound to this row.
            itemView.onClick a@{ _ ->
                if (it.order?.spuId == null) {
                    TipsToast.showTips(
                        CodeUtil.getStringFromResource(R.string.order_jd_nogoods_tip)
                    )
                    return@a
                }
                // An SPU id of 0 is rejected only when quantity is 1. For example, quantity 2 with
                // spuId 0 goes on to open the details page with SPU_ID 0.
                if (it.quantity == 1 && it.order?.spuId == 0) {
                    TipsToast.showTips(
                        CodeUtil.getStringFromResource(R.string.order_jd_nogoods_tip)
                    )
                    return@a
                }
                // SPU_ID is stored as a Long and both goods types as Ints, under these exact key
                // strings.
                val bundle = Bundle()
                bundle.putLong("SPU_ID", it.order!!.spuId.toLong())
                bundle.putInt("GOODS_MAIN_TYPE", it.orderGoodsMainType)
                bundle.putInt("goodsViceType", it.orderGoodsViceType)
                (itemView.context as AppCompatActivity).startActivityWithTransition(
                    itemView,
                    ProductDetailsActivity::class.java, bundle
                )
                // Reporting runs after navigation has started, so a failure here is only logged
                // and does not stop the details page from opening.
                try {
                    // skuId falls back to spuId when it is null, 0 or -1. For example, skuId -1
                    // with spuId 42 reports sku_id 42.
                    val skuId = if (it.order?.skuId == null
                        || it.order?.skuId == 0
                        || it.order?.skuId == -1
                    ) {
                        it.order?.spuId
                    } else {
                        it.order?.skuId
                    }
                    // spu_name becomes an empty string when goodsName is null, the same fallback
                    // that sku_name uses.
                    var spuName = ""
                    if (it.order?.goodsName != null) {
                        spuName = it.order?.goodsName!!
                    }
                    // activity, skuId and goodsMainType must all be non-null. If any !! throws,
                    // the catch drops the whole report, not only one entry.
                    DataReport.ReportBuilder(activity!!)
                        .setType("trigger_sku_component")
                        .setPageName(OrderDetailActivity::class.java.simpleName)
                        .setPageTitle(getPageTitle(OrderDetailActivity::class.java.simpleName))
                        .setShopId(AddressManager.getStoreIdsString())
                        .putParam(
                            "sku", mapOf(
                                Pair("sku_id", skuId!!),
                                Pair("sku_name", it.order?.goodsName ?: "")
                            )
                        )
                        .putParam(
                            "spu", mapOf(
                                Pair("spu_id", it.order?.spuId),
                                Pair("spu_name", spuName)
                            )
                        )
                        .putParam(
                            "shipping_shop", mapOf(
                                Pair("shipping_shop_id", it.goodsMainType),
                                Pair("shipping_shop_name", AddressManager.getStoreNameById(it.goodsMainType!!.toLong()))
                            )
                        )
                        .send()

                } catch (e: Exception) {
                    LogUtil.e("DataUpReport-OrderDetailGoodsVH-Error", e)
                }
            }
            // The expanded flag is read from the item, so a recycled row follows the item it now
            // holds rather than its previous view state.
            if (it.expanded) {
                itemView.findViewById<View>(ResourceIds.ViewIds.expandedView).visibility = View.VISIBLE
            } else {
                itemView.findViewById<View>(ResourceIds.ViewIds.expandedView).visibility = View.GONE
            }
        }
    }
}
