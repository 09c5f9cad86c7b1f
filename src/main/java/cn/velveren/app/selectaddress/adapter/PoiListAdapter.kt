/*
 * Shows POI items through data binding with a single row layout. Tapping a row sends that item's
 * address name, latitude, longitude, province, city and business area to the
 * SearchAddressListener. updateData replaces the contents of the constructor's list in place and
 * redraws every row.
 */
package cn.velveren.app.selectaddress.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.databinding.AddressPoiItemBaseBinding
import cn.velveren.app.selectaddress.callback.SearchAddressListener
import cn.velveren.app.selectaddress.model.AddressPoiItem

/**
 * 定位列表adapter
 */
class PoiListAdapter(private var context: Context, private var dataList: MutableList<AddressPoiItem>): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var listener: SearchAddressListener? = null

    class PoiViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView){}

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflates with the adapter's own context rather than the parent's; the `!!` requires the
        // layout to produce a binding.
        val binding: AddressPoiItemBaseBinding = DataBindingUtil.bind(LayoutInflater.from(context).inflate(R.layout.address_poi_item, parent, false))!!
        return PoiViewHolder(binding.root)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Reads back the binding that onCreateViewHolder attached to the row view; if there is
        // none, the item is not set.
        DataBindingUtil.getBinding<AddressPoiItemBaseBinding>(holder.itemView)?.let {
            it.setPoiItem(dataList[position])
        }
        // The click handler is replaced on every bind and uses the position captured then. The
        // listener is looked up at click time, so a later setListener still takes effect.
        holder.itemView.setOnClickListener { view ->
            getListener()?.let {
                it.getSearchAddressData(dataList[position].addressName, dataList[position].latitude, dataList[position].longitude
                    , dataList[position].provinceName, dataList[position].cityName, dataList[position].businessArea)
            }
        }
    }

    fun setListener(listener: SearchAddressListener) {
        this.listener = listener
    }

    /**
     * Clears before copying, so a null collection leaves the list empty.
     */
    fun updateData(poiDataList: MutableCollection<AddressPoiItem>?) {
        dataList.clear()
        poiDataList?.let {
            getDataList().addAll(it)
        }
        notifyDataSetChanged()
    }

    fun getListener(): SearchAddressListener? {
        return listener
    }

    fun getDataList(): MutableList<AddressPoiItem> {
        return dataList
    }
}
