/*
 * Lists store addresses with a single row marked selected, tracked by position. A tap on another
 * row moves the selection and rebinds every row. getSelectedStore reads the store at the current
 * position, and replaceData swaps the list and returns the selection to the first row.
 */
package cn.velveren.app.order.returned.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.order.model.Store
import cn.velveren.app.order.returned.holder.StoreViewHolder
import com.tencent.srmsdk.utils.ListUtils

class ReturnedStoreAddressAdapter(private val storeList: MutableList<Store> = mutableListOf()) : RecyclerView.Adapter<StoreViewHolder>() {

    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StoreViewHolder {
        return StoreViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_return_goods_store_address, parent, false))
    }

    override fun onBindViewHolder(holder: StoreViewHolder, position: Int) {
        holder.bind(position, ListUtils.getItem(storeList, position),selectedPosition == position) { i: Int, _: Store? ->
            if (selectedPosition != i){
                notifyDataSetChanged()
                selectedPosition = i
            }
        }
    }

    override fun getItemCount(): Int  = storeList.size

    /**
     * Null data is ignored, keeping the old list and selection; an empty list leaves position 0
     * with no store behind it.
     */
    fun replaceData(data: List<Store>?) {
        if (data != null) {
            selectedPosition = 0
            storeList.clear()
            storeList.addAll(data)
            notifyDataSetChanged()
        }
    }

    fun getSelectedStore(): Store? = ListUtils.getItem(storeList, selectedPosition)
}
