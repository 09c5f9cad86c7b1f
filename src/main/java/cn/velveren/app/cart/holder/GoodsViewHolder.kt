/*
 * Binds one cart goods row: main image with an optional belt overlay, a formatted price, the name
 * prefixed with a delivery tag icon, an invalid-reason line, floor-dependent stock labels and a
 * selection checkbox. bind reads goodsItem for the goods fields and carGoodsListItem for floor and
 * checkbox handling. When either is null its part is skipped and those views keep what they last
 * showed. Row taps go to onGoodsClick, and checkbox taps go to onCheckChanged, which then asks the
 * listener to refresh.
 */
package cn.velveren.app.cart.holder

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.adapter.CartSelectionManager
import cn.velveren.app.cart.listener.CartGoodsListener
import cn.velveren.app.cart.model.CartCommonTypeItem
import cn.velveren.app.cart.model.CartGoodsFloorInfoItem
import cn.velveren.app.utils.getTagHeight
import cn.velveren.app.view.GoodsMainImageView

import com.tencent.srmsdk.ext.KtImgTxtSpan
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Binds one cart goods row. Checkbox state is read from and written to
 * CartSelectionManager.goodsIndexMap, indexed by adapter position.
 */
class GoodsViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun bind(
        cartCommonTypeItem: CartCommonTypeItem,
        listener: CartGoodsListener?,
        position: Int,
        showCheckBox: Boolean
    ) {

        cartCommonTypeItem.goodsItem?.apply {

            itemView.findViewById<GoodsMainImageView>(R.id.gmiv).apply {
                loadMainImage(goodsImage)
                // Only the first belt entry is used. A first entry with a null image loads no
                // overlay and hides the belt.
                if (beltInfo.isNullOrEmpty()) {
                    hideBeltImage()
                } else {
                    val beltImage = beltInfo!![0].image
                    if (beltImage != null) {
                        loadOverlayImage(beltImage)
                    } else {
                        hideBeltImage()
                    }
                }

            }

            val priceSpan =
                PriceFormatSpan().with(itemView.findViewById<TextView>(R.id.cart_tv_goods_price))
            // The span is built first and is only shown once mSpanBuilder is assigned to the text
            // view below.
            priceSpan.price(
                price.priceFormat(),
                CodeUtil.getStringFromResource(R.string.category_rmb_symbol),
                13,
                13,
                13,
                Color.parseColor("#898E92")
            )
            priceSpan.mTextView.text = priceSpan.mSpanBuilder

            // Ids 1, 2 and 3 map to tag drawables; any other id, including null, gives -1, which
            // is also passed to getTagHeight for the width.
            val deliveryTagIcon = getDeliveryTagIcon(this.deliveryTagId)
            val goodsNameSpan =
                KtImgTxtSpan().with(itemView.findViewById<TextView>(R.id.cart_tv_goods_name))
            goodsNameSpan.image(
                resId = deliveryTagIcon,
                rightPadding = DisplayUtil.dpToPx(2),
                width = DisplayUtil.dpToPx(getTagHeight(deliveryTagIcon)),
                height = DisplayUtil.dpToPx(15)
            )
            goodsNameSpan.text(this.goodsName ?: "")
            goodsNameSpan.mTextView.text = goodsNameSpan.mSpanBuilder

            // let is called without a safe call, so this block runs for a null reason too, and
            // isNullOrBlank hides the line for null, empty or whitespace-only text.
            invalidReason.let { itemServe ->
                if (itemServe.isNullOrBlank()) {
                    itemView.findViewById<TextView>(R.id.cart_tv_goods_invalid_reason).gone()
                    itemView.findViewById<TextView>(R.id.cart_tv_goods_invalid_reason)?.text = ""
                } else {
                    itemView.findViewById<TextView>(R.id.cart_tv_goods_invalid_reason).visible()
                    itemView.findViewById<TextView>(R.id.cart_tv_goods_invalid_reason)?.text = itemServe
                }
            }
        }

        // priceInfo equals goodsItem?.price and is null when goodsItem is null.
        val priceInfo =
            if (cartCommonTypeItem.goodsItem != null) cartCommonTypeItem.goodsItem?.price else null

        cartCommonTypeItem.carGoodsListItem?.apply {
            when (this.floorId) {
                // Floor 7 shows the cart_invalid label, reveals tv_rush and tv_sell_out with the
                // quantity, and hides the price when it is null or zero.
                7 -> {
                    //失效商品
                    itemView.findViewById<TextView>(R.id.tv_no_goods).text =
                        CodeUtil.getStringFromResource(R.string.cart_invalid)
                    itemView.findViewById<TextView>(R.id.tv_rush).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_sell_out).visibility = View.VISIBLE
                    itemView.findViewById<TextView>(R.id.tv_sell_out).text =
                        cartCommonTypeItem.goodsItem?.quantity.toString()
                    // Example: a price of 0L hides the price view, while 1299L shows it.
                    if (priceInfo == null || priceInfo == 0L) {
                        itemView.findViewById<TextView>(R.id.cart_tv_goods_price).visibility =
                            View.GONE
                    } else {
                        itemView.findViewById<TextView>(R.id.cart_tv_goods_price).visibility =
                            View.VISIBLE
                    }
                }
                else -> {
                    // Every other floor resets the labels and the price visibility, which matters
                    // because a recycled holder may last have shown floor 7.
                    itemView.findViewById<TextView>(R.id.tv_no_goods).text =
                        CodeUtil.getStringFromResource(R.string.cart_no_goods)
                    itemView.findViewById<TextView>(R.id.tv_rush).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.tv_sell_out).visibility = View.GONE
                    itemView.findViewById<TextView>(R.id.cart_tv_goods_price).visibility =
                        View.VISIBLE
                }
            }
        }


        cartCommonTypeItem.carGoodsListItem?.apply {

            if (!showCheckBox) {
                itemView.findViewById<CheckBox>(R.id.cb_good).visibility = View.GONE
            } else {
                itemView.findViewById<CheckBox>(R.id.cb_good).visibility = View.VISIBLE
                // The !! requires goodsIndexMap to hold an entry with a non-null isSelected for
                // this position whenever the checkbox is shown; otherwise it throws.
                itemView.findViewById<CheckBox>(R.id.cb_good).isChecked =
                    CartSelectionManager.goodsIndexMap[position]?.isSelected!!
            }
            // Listeners are reinstalled on each bind and capture this bind's position and item.
            // They are not set at all when carGoodsListItem is null.
            itemView.setOnClickListener {
                onGoodsClick(showCheckBox, this, listener, cartCommonTypeItem, it)
            }
            itemView.findViewById<CheckBox>(R.id.cb_good).setOnClickListener {
                onCheckChanged(position, listener, it)
            }
        }

    }


    private fun onGoodsClick(
        showCheckBox: Boolean,
        floorInfo: CartGoodsFloorInfoItem,
        listener: CartGoodsListener?,
        cartCommonTypeItem: CartCommonTypeItem,
        view: View,
    ) {
        // While the checkbox is shown, tapping the row does nothing, so selection happens only
        // through the checkbox.
        if (showCheckBox) {
            return
        }

        // Only floor 1 forwards the tap to the listener; taps on other floors, such as floor 7,
        // are ignored.
        when (floorInfo.floorId) {
            1 -> listener?.onGoodsClick(cartCommonTypeItem.goodsItem, view)
        }
    }

    private fun onCheckChanged(
        position: Int,
        listener: CartGoodsListener?,
        view: View,
    ) {

        (view as CheckBox).run {
            // The CheckBox has already toggled when the click arrives, so isChecked is the new
            // state. With no entry at position nothing is stored, yet onRefresh still runs.
            CartSelectionManager.goodsIndexMap[position]?.isSelected = isChecked
        }

        listener?.onRefresh()
    }


    private fun getDeliveryTagIcon(deliveryTagId: Int?) = when (deliveryTagId) {
        1 -> R.drawable.ic_product_details_tag_jsd
        2 -> R.drawable.cart_goods_global
        3 -> R.drawable.ic_product_details_tag_zt
        else -> -1
    }
}
