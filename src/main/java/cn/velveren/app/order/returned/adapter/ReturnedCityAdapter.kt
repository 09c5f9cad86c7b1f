/*
 * Lists addresses in a RecyclerView with a single row marked selected, tracked by position in
 * selectedPosition. A tap on an unselected row moves the selection, rebinds every row and hands
 * that address's store list to onStoreSelectListener. replaceData swaps the whole list and puts
 * the selection back on the first row without calling the listener.
 */
package cn.velveren.app.order.returned.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.order.model.Address
import cn.velveren.app.order.model.Store
import cn.velveren.app.order.returned.holder.AddressViewHolder
import com.tencent.srmsdk.utils.ListUtils

class ReturnedCityAdapter(private val mList: MutableList<Address> = mutableListOf()) : RecyclerView.Adapter<AddressViewHolder>() {

    internal var onStoreSelectListener: ((List<Store>) -> Unit)? = null

    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AddressViewHolder {
        return AddressViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_return_goods_city, parent, false))
    }

    override fun onBindViewHolder(holder: AddressViewHolder, position: Int) {
        // Tapping the row that is already selected does nothing; a null store list is passed on as
        // an empty list.
        holder.bind(ListUtils.getItem(mList, position), position, selectedPosition == position) { item, index ->
            if (selectedPosition != index) {
                notifyDataSetChanged()
                selectedPosition = index
                onStoreSelectListener?.invoke(item?.storeList?: mutableListOf())
            }
        }
    }

    override fun getItemCount(): Int {
        return mList.size
    }

    fun replaceData(data: List<Address>?) {
        if (data != null) {
            selectedPosition = 0
            mList.clear()
            mList.addAll(data)
            notifyDataSetChanged()
        }
    }
}
