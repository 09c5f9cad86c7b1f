/*
 * Shows goods as fixed-width cards with an image, title and formatted price, and opens product
 * details on tap. setGoodsItems replaces the backing list and redraws every row. setComponent
 * stores the component whose id and name go into the tap report. That component is passed at bind
 * time, so rows bound before setComponent keep the earlier value until they are rebound. A tap
 * builds a bundle of spu, store and scene ids and starts ProductDetailsActivity, with or without a
 * shared-element transition depending on the host. It then reports the goods through
 * DataReportHelper.
 */
package cn.velveren.app.home.adapter

import android.content.Intent
import cn.velveren.app.utils.DataReportHelper
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.dataReport.Component
import cn.velveren.app.decoration.DecorationPreViewActivity
import cn.velveren.app.model.GoodsItem
import cn.velveren.app.product.ProductDetailsActivity
import cn.velveren.app.utils.startActivityWithTransition
import cn.velveren.app.widget.setSingleClickListener
import com.tencent.srmsdk.ext.PriceFormatSpan
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.utils.CodeUtil
import com.tencent.srmsdk.utils.DisplayUtil
import cn.velveren.app.manager.PhoneInfoManager

class BuyMemberCardAdapter : RecyclerView.Adapter<BuyMemberCardAdapter.GoodsViewHolder>() {

    /**
     * May stay null; the report then sends empty strings for component id and name.
     */
    private var component: Component? = null
    private val goodsItems = mutableListOf<GoodsItem>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GoodsViewHolder {
        return GoodsViewHolder(parent)
    }

    override fun onBindViewHolder(holder: GoodsViewHolder, position: Int) {
        holder.bind(goodsItems[position], component)
    }

    override fun getItemCount(): Int {
        return goodsItems.size
    }

    fun setGoodsItems(goodsItems: List<GoodsItem>?) {
        this.goodsItems.clear()
        // A null or empty list leaves the adapter empty rather than keeping old items.
        if (goodsItems != null && goodsItems.isNotEmpty()) {
            this.goodsItems.addAll(goodsItems)
        }
        notifyDataSetChanged()
    }

    fun setComponent(component: Component?) {
        this.component = component
    }

    class GoodsViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.home_item_buy_sams_card_goods, parent, false)
    ) {
        init {
            itemView.layoutParams = itemView.layoutParams.apply {
                // Three cards share the screen width minus 104 dp. Example: a 1080 px screen at 3x
                // density gives (1080 − 312) / 3 = 256 px per card.
                width = ((PhoneInfoManager.getScreenWidthPx() - DisplayUtil.dpToPx(104.0f)) / 3).toInt()
            }
        }

        private fun bindPrice(priceView: TextView, goodsItem: GoodsItem) {
            // 如果有价格信息，则显示价格。如果没有则显示0.00
            val price = goodsItem.priceInfo?.let {
                if (it.isNotEmpty()) {
                    goodsItem.getProductPrice().priceFormat()
                } else {
                    "0.00"
                }
            } ?: "0.00"
            val pattern = if (price.toDouble() / 10000f > 1) "#,###" else "#,###.##"

            val span = PriceFormatSpan().with(priceView)
            val currencySymbol = CodeUtil.getStringFromResource(R.string.category_rmb_symbol)
            span.price(
                price,
                currencySymbol,
                10,
                14,
                10,
                Color.WHITE,
                formatPattern = pattern
            )
            // The span builder is assigned explicitly, because building the span does not set the
            // TextView's text.
            span.mTextView.text = span.mSpanBuilder
        }

        fun bind(goodsItem: GoodsItem, component: Component?) {
            itemView.findViewById<AsyncImageView>(R.id.home_bug_sams_card_goods_aiv)
                .setGifSupportUrl(goodsItem.image ?: "")
            itemView.findViewById<TextView>(R.id.componentGoodsItemTitle).text = goodsItem.title
            bindPrice(itemView.findViewById(R.id.home_bug_sams_card_goods_price_tv), goodsItem)
            itemView.setSingleClickListener {
                val bundle = Bundle()
                bundle.putLong("SPU_ID", goodsItem.spuId)
                bundle.putLong("STORE_ID", goodsItem.storeId)
                bundle.putInt("SCENE_ID", 10)
                val ctx = it.context
                // Inside the decoration preview the page opens with a plain intent and
                // params_is_transition set to false. Elsewhere the shared-element transition from
                // the card image is used.
                if (ctx is DecorationPreViewActivity) {
                    ctx.startActivity(Intent(ctx, ProductDetailsActivity::class.java).apply {
                        putExtra("PRODUCT_PARAMS", bundle)
                        putExtra("params_is_transition", false)
                        setClass(ctx, ProductDetailsActivity::class.java)
                    })
                } else {
                    (ctx as AppCompatActivity).startActivityWithTransition(
                        it.findViewById<AsyncImageView>(R.id.home_bug_sams_card_goods_aiv),
                        ProductDetailsActivity::class.java,
                        bundle
                    )
                }

                // The report runs after the navigation call, with the stored component's id and
                // name defaulting to "".
                DataReportHelper.reportGoodsExpose(ctx, goodsItem, DataReportHelper.getPageName(ctx), false,
                    "component" to mapOf(
                        "component_id" to (component?.component_id
                            ?: ""),
                        "component_name" to (component?.component_name ?: "")
                    ),
                    "event_tracking_id" to "sam_app_element_Home_card_com"
                )
            }
        }
    }
}
