/*
 * Renders one settlement goods entry from a SettlementGoodsInfo inside a layout that is inflated
 * once at construction. Assigning goods or floorId, and attaching to a window, each re-run
 * refreshViews, which looks up every child view by id and rewrites its state from goods. A list
 * with more than one item shows a strip of up to three thumbnails. A single item shows its image,
 * title, price, quantity and return-policy text, plus two nested lists of giveaways and warranty
 * extensions, each backed by a fresh adapter built on every refresh.
 */
package cn.velveren.app.settle.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.base.image.AsyncImageView
import cn.velveren.app.model.WarrantyExtensionItem
import cn.velveren.app.setting.price.PriceFormatter
import cn.velveren.app.settle.model.GiveAwayItem
import cn.velveren.app.settle.model.SettlementGoodsInfo
import cn.velveren.app.widget.GoodsTitleView

import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

class SettleGoodsView(
    context: Context,
    attrs: AttributeSet?,
) : FrameLayout(context, attrs, 0) {

    init {
        // The layout is inflated with attachToRoot set to true, so its views become children of
        // this FrameLayout; every findViewById in refreshViews depends on this having run first.
        LayoutInflater.from(context).inflate(R.layout.settle_goods_column, this, true)
    }

    /**
     * Setting this redraws straight away. Setting it to null leaves whatever was drawn before on
     * screen, because refreshViews does nothing without goods.
     */
    var goods: SettlementGoodsInfo? = null
        set(value) {
            field = value
            refreshViews()
        }

    /**
     * The setter also re-runs refreshViews; refreshViews reads only goods, so this just redraws
     * the current goods.
     */
    var floorId: Int? = null
        set(value) {
            field = value
            refreshViews()
        }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Redraws on attach, so content assigned while the view was detached is applied again once
        // it is in a window.
        refreshViews()
    }

    /**
     * Each step sets visibility explicitly in both branches, because the same child views are
     * reused when goods changes between a multi-item and a single-item entry.
     */
    private fun refreshViews() {
        goods?.run {
            findViewById<TextView>(ViewIds.goodsNumberText).run {
                text = CodeUtil.getStringFromResource(R.string.order_main_item_number, number)
            }
            findViewById<TextView>(ViewIds.goodsAmountText).run {
                // The text is the yuan resource string, a space, then the amount passed to
                // PriceFormatter.formatPrice as a string.
                text = "${CodeUtil.getStringFromResource(R.string.yuan)} ${PriceFormatter.formatPrice(amount.toString())}"
            }
            if (goodsList.size > 1) {
                findViewById<ImageView>(ViewIds.multiGoodsArrow).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.multiGoodsLayout).visibility = View.VISIBLE
                findViewById<ConstraintLayout>(ViewIds.singleGoodsLayout).visibility = View.GONE
                // All three thumbnails are hidden before the loop re-shows the ones in use.
                // Without this, a change from three items to two would leave the old third image
                // visible.
                findViewById<AsyncImageView>(ViewIds.goodsImageFirst).visibility = View.GONE
                findViewById<AsyncImageView>(ViewIds.goodsImageSecond).visibility = View.GONE
                findViewById<AsyncImageView>(ViewIds.goodsImageThird).visibility = View.GONE
                arrayOf(
                    findViewById<AsyncImageView>(ViewIds.goodsImageFirst),
                    findViewById<AsyncImageView>(ViewIds.goodsImageSecond),
                    findViewById<AsyncImageView>(ViewIds.goodsImageThird),
                ).run {
                    // Only indices 0 to 2 reach an image view, so there is no out-of-bounds
                    // access. For example, 5 items show three thumbnails, while 2 items show the
                    // first two and leave the third GONE.
                    goodsList.forEachIndexed { index, dataItem ->
                        if (index <= 2) {
                            this[index].visibility = View.VISIBLE
                            this[index].setUrl(dataItem.goodsImage)
                        }
                    }
                }
            } else {
                findViewById<ImageView>(ViewIds.multiGoodsArrow).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.multiGoodsLayout).visibility = View.GONE
                findViewById<ConstraintLayout>(ViewIds.singleGoodsLayout).visibility = View.VISIBLE
                // This branch also runs when goodsList is empty, and it requires at least one
                // entry because it reads goodsList[0].
                goodsList[0].run {
                    findViewById<TextView>(ViewIds.sevenDaysReturnText).run {
                        text = CodeUtil.getStringFromResource(
                            if (sevenDaysReturn)
                                R.string.order_7day_return
                            else
                                R.string.order_7day_return_2
                        )
                    }
                    findViewById<AsyncImageView>(ViewIds.singleGoodsImage).setUrl(goodsImage)
                    findViewById<GoodsTitleView>(ViewIds.goodsTitleView).run {
                        // A null deliveryTagId is passed as 0.
                        setTypeAndText(deliveryTagId ?: 0, goodsName)
                    }
                    findViewById<TextView>(ViewIds.goodsQuantityText).run {
                        text = "x${quantity}"
                    }
                    findViewById<TextView>(ViewIds.goodsPriceText).run {
                        // The price is prefixed with the yen/yuan sign U+00A5 and formatted with
                        // thousands separators by PriceFormatter.formatPriceWithComma.
                        text = "${'\u00A5'}${PriceFormatter.formatPriceWithComma(price)}"
                    }
                    // Null lists become empty lists, so each RecyclerView still gets a new, empty
                    // adapter that replaces the rows of a previous goods item.
                    val giveawayList = this.giveawayList ?: emptyList()
                    val warrantyExtensionList = this.warrantyExtensionList ?: emptyList()
                    findViewById<RecyclerView>(ViewIds.giveawayRecyclerView).apply {
                        adapter = createGiveAwayAdapter(giveawayList)
                    }
                    findViewById<RecyclerView>(ViewIds.warrantyRecyclerView).apply {
                        adapter = createWarrantyAdapter(warrantyExtensionList)
                    }
                }
            }
        }
    }

    /**
     * Builds an adapter over a fixed snapshot of the list. The adapter is never notified of
     * changes, so refreshViews replaces it instead of mutating it.
     */
    private fun createGiveAwayAdapter(list: List<GiveAwayItem>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_settle_goods_ext, parent, false)
                // An anonymous ViewHolder is enough because onBindViewHolder looks up the child
                // views through itemView each time.
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun getItemCount(): Int {
                return list.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(ViewIds.extTagText).apply {
                    // Only the first row shows the tag. Later rows use INVISIBLE rather than GONE
                    // so the tag keeps its width and the names stay aligned in one column.
                    visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
                }
                holder.itemView.findViewById<TextView>(ViewIds.extNameText).apply {
                    text = list[position].giveawayName
                }
                holder.itemView.findViewById<TextView>(ViewIds.extTagText).apply {
                    text = CodeUtil.getStringFromResource(R.string.order_detail_return_detail_complimentary)
                }
                holder.itemView.findViewById<TextView>(ViewIds.extNumText).apply {
                    text = "x${list[position].giveawayNum}"
                }
            }
        }
    }

    /**
     * Builds the warranty-extension rows on the same row layout and with the same first-row tag
     * rule as the giveaway adapter.
     */
    private fun createWarrantyAdapter(list: List<WarrantyExtensionItem>): RecyclerView.Adapter<RecyclerView.ViewHolder> {
        return object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view =
                    LayoutInflater.from(parent.context).inflate(R.layout.item_settle_goods_ext, parent, false)
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun getItemCount(): Int {
                return list.size
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                holder.itemView.findViewById<TextView>(ViewIds.extTagText).apply {
                    visibility = if (position == 0) View.VISIBLE else View.INVISIBLE
                }
                holder.itemView.findViewById<TextView>(ViewIds.extNameText).apply {
                    text = list[position].warrantyExtensionName
                }
                holder.itemView.findViewById<TextView>(ViewIds.extTagText).apply {
                    text = CodeUtil.getStringFromResource(R.string.order_detail_return_detail_extension)
                }
                // With a price, the count text is the sign, the separator-formatted price, then
                // "x" and the count. The apply block returns the non-null TextView, so the elvis
                // branch runs only when price is null and then shows just "x" and the count, for
                // example "x2".
                list[position].price?.let {
                    val priceText = it.moneyFormatWithSeparator()
                    holder.itemView.findViewById<TextView>(ViewIds.extNumText).apply {
                        text = "${'\u00A5'}${priceText}x${list[position].warrantyExtensionNum}"
                    }
                } ?: let {
                    holder.itemView.findViewById<TextView>(ViewIds.extNumText).apply {
                        text = "x${list[position].warrantyExtensionNum}"
                    }
                }
            }
        }
    }
}
