/*
 * Lists warranty extension items, each showing its price and count in one formatted text. setData
 * replaces the list and refreshes it. Each bind first applies the data binding and then sets the
 * price text by hand through bindWarranty.
 */
package cn.velveren.app.cart.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.WarrantyExtensionBinding
import cn.velveren.app.model.WarrantyExtensionItem
import com.tencent.srmsdk.ext.moneyFormatWithSeparator
import com.tencent.srmsdk.utils.CodeUtil

class WarrantyAdapter(private val mContext: Context, private var mDataList: MutableList<WarrantyExtensionItem>) :
    RecyclerView.Adapter<WarrantyAdapter.WarrantyViewHolder>() {

    class WarrantyViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * When price is null the TextView is left alone, so a recycled view keeps the text from
         * the item it showed before.
         */
        fun bindWarranty(warrantyExtensionItem: WarrantyExtensionItem) {
            warrantyExtensionItem.price?.also {
                itemView.findViewById<TextView>(R.id.cart_goods_warranty_price_num).text =
                    CodeUtil.getStringFromResource(
                        R.string.cart_warranty_price_or_num,
                        it.moneyFormatWithSeparator(),
                        warrantyExtensionItem.warrantyExtensionNum
                    )
            }
        }
    }

    fun getDataList(): MutableList<WarrantyExtensionItem> {
        return mDataList
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WarrantyViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.cart_warranty_item, parent, false).run {
            val helper = DataBindingUtil.bind<WarrantyExtensionBinding>(this)
            // The !! throws if the layout is not a data binding layout, because the holder needs
            // the binding's root.
            helper?.root!!
        }
        return WarrantyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    override fun onBindViewHolder(holder: WarrantyViewHolder, index: Int) {
        DataBindingUtil.getBinding<WarrantyExtensionBinding>(holder.itemView)?.apply {
            setWarrantyItem(mDataList[index])
            executePendingBindings()
        }
        // This runs after executePendingBindings, so the price text it writes is the last one set
        // on the view.
        holder.bindWarranty(mDataList[index])
    }

    /**
     * A null collection clears the list, and every call redraws all rows through
     * notifyDataSetChanged.
     */
    fun setData(collection: Collection<WarrantyExtensionItem>?) {
        mDataList.clear()
        collection?.also {
            mDataList.addAll(it)
        }
        notifyDataSetChanged()
    }
}
