/*
 * Binds the returnable remaining items of an order into rows that the user can select and set a
 * quantity for. Choices are written straight into the RemainItem objects: tapping a row flips
 * isSelect, and the stepper stores selectQuantity. The caller reads the result from the same list
 * it passed in. After each toggle, selectAllCallback reports whether every item is now selected.
 * Selecting an item that has gifts opens an explanatory dialog. Each row also shows price, the
 * seven-day tag, gift products and warranty extensions.
 */
package cn.velveren.app.order.returned.adapter

import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.ApplyReturnGoodsBindingBase
import cn.velveren.app.order.front.adapter.GiftProductsAdapter
import cn.velveren.app.order.front.adapter.WarrantyExtensionAdapter
import cn.velveren.app.order.model.RemainItem
import cn.velveren.app.order.returned.dialog.ReturnGoodsDialogs
import cn.velveren.app.widget.GoodsTitleView
import cn.velveren.app.widget.addsubview.AddSubView
import com.tencent.srmsdk.ext.click
import com.tencent.srmsdk.ext.priceFormat

/**
 * The list is mutated in place and never replaced, so its size and order must stay fixed while the
 * adapter is attached.
 */
class RemainItemAdapter(val items: List<RemainItem>) : RecyclerView.Adapter<RemainItemAdapter.RemainItemViewHolder>() {

    /**
     * Receives true only when no item is left unselected, for example after the last unchecked row
     * is tapped.
     */
    var selectAllCallback: ((Boolean) -> Unit)? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RemainItemViewHolder {
        val binding: ApplyReturnGoodsBindingBase? = DataBindingUtil.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.order_dialog_apply_return_item_goods, parent, false)
        )
        val holder = RemainItemViewHolder(binding!!.root)
        return holder
    }

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RemainItemViewHolder, position: Int) {
        // Fetches the binding attached to the row view in onCreateViewHolder; the null-safe calls
        // skip binding work if none is found.
        val binding = DataBindingUtil.getBinding<ApplyReturnGoodsBindingBase>(holder.itemView)
        val item = items[position]
        binding?.setRemainItem(item)
        // A missing delivery tag is passed as 0.
        holder.itemView.findViewById<GoodsTitleView>(R.id.order_dialog_apply_return_goods_title).setTypeAndText(item.deliveryTagId ?: 0, item.goodsName)
        binding?.checkBox?.isChecked = item.isSelect
        binding?.containerLayout?.click {
            // The new state is the inverse of what the checkbox currently shows, and it is stored
            // on the item so it survives rebinding.
            val select = !binding.checkBox.isChecked
            items[position].isSelect = select
            binding.checkBox?.isChecked = select
            // The callback gets true only when this filtered list is empty. With 3 items of which
            // 2 are selected, tapping the third leaves none unselected and sends true.
            val unSelectCount = items.filter { !it.isSelect }
            selectAllCallback?.invoke(unSelectCount.isEmpty())
            // 选中且有赠品时，弹个弹框说明
            if (select) {
                val giftItem = items[position].giftItem
                if (giftItem != null && giftItem.isNotEmpty()) {
                    // The item view's context must be a FragmentActivity, or this cast throws. The
                    // dialog only has a confirm action, which just closes it.
                    ReturnGoodsDialogs.ApplyReturnGoodsBuilder(holder.itemView.context as FragmentActivity, giftItem)
                        .setListener(object : ReturnGoodsDialogs.OnApplyListener {
                            override fun onConfirm(dialog: Dialog?) {
                                dialog?.dismiss()
                            }
                        })!!
                        .show()
                }
            }
        }


        holder.itemView.findViewById<TextView>(R.id.order_apply_return_seven_tag).visibility = if (item.sevenDaysReturn) View.VISIBLE else View.GONE
        // Shows "¥" followed by the price as formatted by priceFormat.
        holder.itemView.findViewById<TextView>(R.id.order_dialog_apply_return_goods_price).text = "¥".plus(item.singlePrice.priceFormat())
        val addSubView = holder.itemView.findViewById<AddSubView>(R.id.order_dialog_apply_return_goods_count)
        // The stepper allows 1 up to the number of units still available for after-sale rights.
        addSubView.buyMax = item.numOfRightsAvailable
        addSubView.setMinValue(1)
        // Zero marks a quantity the user has not chosen yet, so the stepper starts at the maximum.
        // With 3 available and nothing chosen, it shows 3. Later binds keep whatever value the
        // user set.
        if (item.selectQuantity == 0) item.selectQuantity = item.numOfRightsAvailable
        addSubView.setNumber(item.selectQuantity)

        if (item.giftItem != null) {
            if (item.giftItem!!.size == 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_complimentary).visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_complimentary).visibility = View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_complimentary).layoutManager = LinearLayoutManager(holder.itemView.context)
                val giftAdapter = GiftProductsAdapter(holder.itemView.context, ArrayList())
                holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_complimentary).adapter = giftAdapter
                // Gift entries carry goodsName and buyQuantity. These are copied into spuTitle and
                // quantity, the fields the gift adapter shows. The copy changes the shared gift
                // objects on every bind.
                item.giftItem!!.forEach {
                    it.spuTitle = it.goodsName
                    it.quantity = it.buyQuantity
                }
                giftAdapter.replaceItems(item.giftItem!!)
            }
        }

        if (item.warrantyExtensionDTOList != null) {
            if (item.warrantyExtensionDTOList!!.size == 0) {
                holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_extension).visibility = View.GONE
            } else {
                holder.itemView.findViewById<LinearLayout>(R.id.order_dialog_apply_return_ll_extension).visibility = View.VISIBLE
                holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_extension).layoutManager = LinearLayoutManager(holder.itemView.context)
                val warrantyExtensionAdapter = WarrantyExtensionAdapter(holder.itemView.context, ArrayList())
                holder.itemView.findViewById<RecyclerView>(R.id.order_dialog_apply_return_rv_extension).adapter = warrantyExtensionAdapter
                warrantyExtensionAdapter.replaceItems(item.warrantyExtensionDTOList!!)
            }


        }


        // Installed again on every bind so it writes into the item for this position. Each step up
        // or down stores the new value as selectQuantity.
        addSubView.setOnNumberChangeListener(object : AddSubView.OnNumberChangeListener {
            override fun onIncreased(value: Int, total: Int) {
                item.selectQuantity = value
            }

            override fun onDecreased(value: Int, total: Int) {
                item.selectQuantity = value
            }

            override fun onInputSubmitted(number: String?) {
            }

        })

    }

    class RemainItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
