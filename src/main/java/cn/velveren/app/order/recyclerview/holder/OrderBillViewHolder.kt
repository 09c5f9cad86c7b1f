/*
 * Renders one line of an order's bill breakdown, choosing the label, price sign and price colour
 * from the item's count code. bind first resets the recycled row through clearRowExtras, then each
 * case fills in its own text. Only the count 1 case adds extras: a warning icon through
 * showWarningIcon, and a click that opens a delivery dialog showing the item's remark. Counts 4
 * and 6 also reveal the remark line and its divider, and count 6 also fills in the remark text.
 */
package cn.velveren.app.order.recyclerview.holder

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import cn.velveren.app.R
import cn.velveren.app.ResourceIds
import cn.velveren.app.order.front.dialog.DeliveryDialogs
import cn.velveren.app.order.recyclerview.BaseViewHolder
import cn.velveren.app.order.recyclerview.item.BillItem
import com.qmuiteam.qmui.kotlin.onClick
import com.tencent.srmsdk.utils.CodeUtil

/**
 * view must be non-null. The !! throws a NullPointerException before the base class receives it.
 */
class OrderBillViewHolder(
        view: View?
) : BaseViewHolder<BillItem?>(view!!) {

    override fun bind(item: BillItem?) {
        // A null item leaves the row exactly as the previous bind left it.
        item?.let {
            // The count code picks the row kind. A count matching none of the branches below, such
            // as 5, changes nothing, not even the reset.
            when (it.count) {
                0 -> {
                    // Resetting first stops an icon, click listener or remark line from an earlier
                    // delivery or coupon bind carrying over to this recycled view.
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_goods_sale)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_4F5356)
                    )
                    // The sale total gets no sign, so price 25 shows as ¥25. The fee rows below
                    // use +¥ and the reduction rows use -¥.
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "¥" + it.price
                }
                1 -> {
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_delivery)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_4F5356)
                    )
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "+¥" + it.price
                    // This must follow clearRowExtras, which removes compound drawables. In the
                    // other order the icon would be wiped at once.
                    showWarningIcon()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).onClick {
                        // itemView.context must be a FragmentActivity or the cast throws on click.
                        // A null remark is passed on as an empty string.
                        DeliveryDialogs.DeliveryDialog(itemView.context as FragmentActivity, item?.remark ?: "").show()
                    }
                }
                2 -> {
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_pack)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_4F5356)
                    )
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "+¥" + it.price
                }
                3 -> {
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_reduce)
                    // Reduction rows use a different colour from the fee rows, to go with their
                    // minus sign. For example, price 3 shows as -¥3.
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_DE1C24)
                    )
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "-¥" + it.price
                }
                4 -> {
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_coupon)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_DE1C24)
                    )
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "-¥" + it.price
                    // Unhides the remark line and divider that clearRowExtras has just hidden.
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_remark_tv).visibility = View.VISIBLE
                    itemView.findViewById<View>(ResourceIds.ViewIds.order_detail_bill_remark_divider).visibility = View.VISIBLE
                }
                6 -> {
                    clearRowExtras()
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).text =
                            CodeUtil.getStringFromResource(R.string.order_coupon)
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).setTextColor(
                            CodeUtil.getColorFromResource(R.color.color_DE1C24)
                    )
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_price_tv).text = "-¥" + it.price
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_remark_tv).visibility = View.VISIBLE
                    itemView.findViewById<View>(ResourceIds.ViewIds.order_detail_bill_remark_divider).visibility = View.VISIBLE
                    // Unlike count 4, count 6 also writes the item's remark into the revealed
                    // line.
                    itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_remark_tv).text = it.remark
                }
            }
        }
    }

    /**
     * Undoes everything a case may add: the name's drawables and click listener, and the remark
     * line with its divider. GONE also frees their layout space.
     */
    private fun clearRowExtras() {
        val nameTv = itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv)
        nameTv.setCompoundDrawables(null, null, null, null)
        nameTv.setOnClickListener(null)
        itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_remark_tv).visibility = View.GONE
        itemView.findViewById<View>(ResourceIds.ViewIds.order_detail_bill_remark_divider).visibility = View.GONE
    }

    private fun showWarningIcon() {
        // activity comes from the base class. When it is null the row shows no icon but keeps its
        // text.
        activity?.let {
            val drawable = ContextCompat.getDrawable(it, R.drawable.ic_black_warning)
            // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
            // would have zero size. A missing drawable is skipped here and passed on as null.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).setCompoundDrawables(null, null, drawable, null)
            // getDimension returns pixels as a float, and toInt truncates it.
            itemView.findViewById<TextView>(ResourceIds.ViewIds.order_detail_bill_name_tv).compoundDrawablePadding = it.resources.getDimension(R.dimen.dp_8).toInt()
        }
    }
}
