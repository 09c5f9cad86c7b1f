/*
 * Provides a base list view holder for goods cells. It holds style settings: price colour and
 * size, whether the add-to-cart button is shown, its colour and paddings, and full-image mode.
 * Subclasses read these settings when they implement bind. The settings start from built-in
 * defaults and are replaced once in init when a BizStyle is given. bindPrice draws the price with
 * the configured colour and sizes. bindClickAction opens the product detail page and reports the
 * click, tagged with the component's id and name.
 */
package cn.velveren.app.newdc.viewholder

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.home.model.BizStyle
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * component is sent with the detail page request and the report; bizStyle is read only in init.
 */
abstract class GoodsViewHolder(val component: Component?,
                               private val bizStyle: BizStyle?,
                               itemView: View) : RecyclerView.ViewHolder(itemView) {

    protected var shopCart = false
    protected var fullScreen = false
    private var priceColor: String? = "#DE1C24"
    private var fontSize: Int? = 18
    protected var priceLeftPadding: Int = DisplayUtil.dpToPx(16)
    protected var priceTopPadding: Int = DisplayUtil.dpToPx(16)
    protected var cartLeftPadding: Int = DisplayUtil.dpToPx(12)
    protected var cartTopPadding: Int = DisplayUtil.dpToPx(16)
    protected var cartColor: Int = CodeUtil.getColorFromResource(R.color.color_0165B8)
    /**
     * Public and left at 1f here; no method shown reads it.
     */
    var alpha: Float = 1f

    init {
        // Runs after the field initializers above, so a non-null style overrides their defaults. A
        // null style keeps every default.
        bindStyle(bizStyle)
    }

    abstract fun bind(item: GoodsItem)

    fun bindPrice(itemView: TextView, item: GoodsItem) {
        val productPrice = item.getProductPrice()
        val mPriceSpan = PriceFormatSpan().with(itemView)
        val symbol = CodeUtil.getStringFromResource(R.string.category_rmb_symbol)
        // The currency symbol is drawn at 77% of the integer size, truncated: with fontSize 18 it
        // is 13 (13.86 truncated). With no size it falls back to 15 for the symbol and 18 for the
        // integer.
        val mSymbolSize =( fontSize?.times( 0.77))?.toInt() ?: 15
        val mIntegerSize = fontSize ?: 18
        val mIntegerColor = priceColor?.let { Color.parseColor(it) } ?: Color.parseColor("#DE1C24")
        // The symbol size is passed twice: for the symbol and for the third size argument, which
        // is not the integer size.
        mPriceSpan.price(productPrice.priceFormat(), symbol, mSymbolSize, mIntegerSize, mSymbolSize, mIntegerColor)
        mPriceSpan.mTextView.text = mPriceSpan.mSpanBuilder
    }

    fun bindClickAction(clickView: View, goodsItem: GoodsItem) {
        // setSingleClickListener is used instead of a plain click listener for the whole
        // navigation and report.
        clickView.setSingleClickListener { view ->
            val context = view.context
            val bundle = Bundle().apply {
                putLong("SPU_ID", goodsItem.spuId)
                putLong("STORE_ID", goodsItem.storeId)
                // Fixed scene id 10 is sent to the detail page with every goods tap from these
                // holders.
                putInt("SCENE_ID", 10)
                component?.let { putParcelable("COMPONENT_INFO", component) }
            }
            // Outside the decoration preview, the detail page opens with a shared-view transition
            // from the tapped view. In the preview it opens through a plain Intent with the bundle
            // under PRODUCT_PARAMS and the transition flag set to false.
            if (context !is DecorationPreViewActivity) {
                startActivityWithTransition(context as AppCompatActivity, view, ProductDetailsActivity::class.java, bundle)
            } else {
                val intent  = Intent(context, ProductDetailsActivity :: class.java).apply{
                    putExtra("PRODUCT_PARAMS", bundle)
                    putExtra("params_is_transition", false)
                }
                intent.setClass(context, ProductDetailsActivity::class.java)
                context.startActivity(intent)
            }
            // Reported on every tap; a missing component is sent as empty id and name rather than
            // being left out.
            DataReportHelper.reportGoodsExpose(context, goodsItem,
                    DataReportHelper.getPageName(context), false,
                    "component" to mapOf(
                            "component_id" to (component?.component_id
                                    ?: ""),
                            "component_name" to (component?.component_name
                                    ?: "")
                    )
            )
        }
    }

    /**
     * Each field is replaced only when the style is non-null. Missing colours fall back to the
     * same hex defaults as the fields. The paddings and fontSize are copied as given.
     */
    fun bindStyle(style: BizStyle?) {
        style?.let { style ->
            // 价格-字体颜色
            this.priceColor = style.priceColor?.hex ?: "#DE1C24"
            // 价格-字体大小
            this.fontSize = style.fontSize
            // 加购-是否展示
            this.shopCart = style.shopCart
            // 加购-按钮颜色
            this.cartColor = Color.parseColor(style.cartColor?.hex ?: "#0165B8")
            // 加购-按钮左边距
            this.cartLeftPadding = style.cartLeftPadding
            // 加购-按钮上边距
            this.cartTopPadding = style.cartTopPadding
            // 价格-控制左边距
            this.priceLeftPadding = style.priceLeftPadding
            // 价格-控制上边距
            this.priceTopPadding = style.priceTopPadding
            // 是否是全图适配
            this.fullScreen = style.fullScreenStatus == "FULL"
        }
    }

}
