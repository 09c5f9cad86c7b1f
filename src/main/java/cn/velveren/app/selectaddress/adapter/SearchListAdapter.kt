/*
 * Shows search suggestion items through data binding with one row layout. A tap on a row passes
 * that item's address name, latitude, longitude, province, city and area to the
 * SearchAddressListener set by setListener. updateData replaces the contents of the constructor's
 * list in place and redraws every row.
 */
package cn.velveren.app.selectaddress.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AddressSearchItemBaseBinding
import cn.velveren.app.selectaddress.callback.SearchAddressListener
import cn.velveren.app.selectaddress.model.AddressSearchItem

/**
 * 搜索列表提示adapter
 */
class SearchListAdapter(private var context: Context, private var dataList: MutableList<AddressSearchItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: SearchAddressListener? = null

    class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Uses the adapter's context for inflation; the `!!` requires the layout to yield an
        // AddressSearchItemBaseBinding.
        val binding: AddressSearchItemBaseBinding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.address_search_item, parent, false))!!
        return SearchViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Gets the binding attached at creation; if there is none, the item is not set on the row.
        DataBindingUtil.getBinding<AddressSearchItemBaseBinding>(holder.itemView)?.let {
            it.setSearchItem(dataList[position])
        }
        // Reset on every bind with that bind's position. The listener is read when the click
        // happens, and nothing is sent while it is unset.
        holder.itemView.setOnClickListener { view ->
            getListener()?.let {
                it.getSearchAddressData(dataList[position].addressName, dataList[position].latitude,dataList[position].longitude
                    ,dataList[position].provinceName,dataList[position].cityName,dataList[position].area)
            }
        }
    }

    /**
     * Clears first, so a null argument empties the list before every row is redrawn.
     */
    fun updateData(searchDataList: MutableCollection<AddressSearchItem>?) {
        dataList.clear()
        searchDataList?.let {
            getDataList().addAll(it)
        }
        notifyDataSetChanged()
    }

    fun setListener(listener: SearchAddressListener) {
        this.listener = listener
    }

    fun getListener(): SearchAddressListener? {
        return listener
    }

    fun getDataList(): MutableList<AddressSearchItem> {
        return dataList
    }
}
