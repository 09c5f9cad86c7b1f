/*
 * Renders one cart goods row: the product image with an optional belt overlay, the name, the
 * quantity, the price, a status label and a nested list of warranty entries. The warranty
 * RecyclerView and its adapter are set up once per holder in init, and each bind only hands the
 * adapter new data. bind first picks the status text and colours from the item type. It then fills
 * the goods fields, then the price, name colour and status label, and last the warranty section.
 */
package cn.velveren.app.cart.holder.selfpick

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.cart.adapter.WarrantyAdapter
import cn.velveren.app.cart.holder.BaseCartViewHolder
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.view.GoodsMainImageView
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.otherwise
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.ext.yes
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

class CartGoodsViewHolder(view: View): BaseCartViewHolder<CartCommonTypeItem>(view) {

    /**
     * Created in init and kept for the holder's life. Every bind passes it a list, which is an
     * empty one when the item has no warranties.
     */
    private var warrantyAdapter: WarrantyAdapter? = null

    init {
        warrantyAdapter = WarrantyAdapter(itemView.context, mutableListOf())
        // LinearLayoutManager built from a context alone lays the warranty entries out vertically.
        itemView.findViewById<RecyclerView>(ViewIds.warranty_recycler_view).layoutManager = LinearLayoutManager(itemView.context)
        itemView.findViewById<RecyclerView>(ViewIds.warranty_recycler_view).adapter = warrantyAdapter
    }

    override fun bind(t: CartCommonTypeItem) {
        // By default there is no status text and the normal colour applies to both name and price;
        // only type 15 changes them.
        var goodsStatusText = ""
        var goodsNameColor = ContextCompat.getColor(itemView.context, R.color.color_222427)
        var goodsPriceColor = ContextCompat.getColor(itemView.context, R.color.color_222427)
        if (t.type == 15) {
            // For type 15, floorId 7 picks the invalid string. Any other floorId, or a null
            // carGoodsListItem (null == 7 is false), picks the sold-out string.
            goodsStatusText = if (t.carGoodsListItem?.floorId == 7) CodeUtil.getStringFromResource(R.string.cart_invalid) else CodeUtil.getStringFromResource(
                R.string.category_product_sold_out)
            goodsNameColor = ContextCompat.getColor(itemView.context, R.color.discount_coupon_due_gary)
            goodsPriceColor = ContextCompat.getColor(itemView.context, R.color.discount_coupon_due_gary)
        }
        // The image, belt, name, invalid reason and quantity are written only when goodsItem is
        // non-null.
        t.goodsItem?.let { goodsItem ->
            with(itemView) {
                // The image is requested at 80dp square, converted to pixels for the loader.
                findViewById<GoodsMainImageView>(ViewIds.self_pick_product_imv).loadMainImage(goodsItem.goodsImage, DisplayUtil.dpToPx(80), DisplayUtil.dpToPx(80))
                findViewById<TextView>(ViewIds.goods_name).text = goodsItem.goodsName
                if (goodsItem.beltInfo.isNullOrEmpty()) {
                    findViewById<GoodsMainImageView>(ViewIds.self_pick_product_imv).hideBeltImage()
                } else {
                    // Only the first belt entry is used. If its image is null, the belt image is
                    // hidden.
                    val beltImage = goodsItem.beltInfo!![0].image
                    // Only the first belt entry is read; the emptiness check above guarantees
                    // index 0 exists.
                    if (beltImage != null) {
                        findViewById<GoodsMainImageView>(ViewIds.self_pick_product_imv).loadOverlayImage(beltImage)
                    } else {
                        findViewById<GoodsMainImageView>(ViewIds.self_pick_product_imv).hideBeltImage()
                    }
                }
                // A null or blank reason hides the label and clears its text. Otherwise the label
                // is shown with the reason.
                goodsItem.invalidReason.isNullOrBlank().yes {
                    findViewById<TextView>(ViewIds.self_pick_product_invalid_reason_tv).gone()
                    findViewById<TextView>(ViewIds.self_pick_product_invalid_reason_tv)?.text = ""
                }.otherwise {
                    findViewById<TextView>(ViewIds.self_pick_product_invalid_reason_tv).visible()
                    findViewById<TextView>(ViewIds.self_pick_product_invalid_reason_tv)?.text = goodsItem.invalidReason
                }

                findViewById<TextView>(ViewIds.goods_number).text = goodsItem.quantity.toString()
            }
        }

        with(itemView) {
            // Type 15 rows get the grey colour here, while the span below is always given the
            // fixed colour string.
            findViewById<TextView>(ViewIds.self_pick_product_barrier_price_tv).setTextColor(goodsPriceColor)
            // The span builder is tied to the price view and given the formatted price, the
            // currency symbol, three size values and a colour. Its built text is then assigned to
            // that view explicitly.
            val priceSpan = PriceFormatSpan().with(findViewById<TextView>(ViewIds.self_pick_product_barrier_price_tv))
            priceSpan.price(
                t.goodsItem?.price?.priceFormat().toString(),
                CodeUtil.getStringFromResource(R.string.category_rmb_symbol), 11, 13, 11, Color.parseColor("#222427"))
            priceSpan.mTextView.text = priceSpan.mSpanBuilder

            findViewById<TextView>(ViewIds.goods_name).setTextColor(goodsNameColor)


            // The label is hidden whenever the status text is blank, which happens for every type
            // other than 15.
            findViewById<TextView>(ViewIds.goods_state).visibility = goodsStatusText.isNullOrBlank().yes { View.GONE }.otherwise { View.VISIBLE }
            findViewById<TextView>(ViewIds.goods_state).text = goodsStatusText
        }

        // A null goodsItem, or a null or empty warranty list, hides the protection block and gives
        // the adapter an empty list.
        if (t.goodsItem?.warrantyExtensionList.isNullOrEmpty()) {
            itemView.findViewById<ConstraintLayout>(ViewIds.mCvProtection).visibility = View.GONE
            warrantyAdapter?.setData(mutableListOf())
        } else {
            itemView.findViewById<ConstraintLayout>(ViewIds.mCvProtection).visibility = View.VISIBLE
            warrantyAdapter?.setData(t.goodsItem?.warrantyExtensionList)
        }
    }
}
