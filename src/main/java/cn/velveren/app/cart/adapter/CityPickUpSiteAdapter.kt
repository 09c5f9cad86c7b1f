/*
 * Lists pickup-site cities with a single selection, highlighting the row at selectedPosition,
 * which starts at 0. A tap on a different row moves the selection and passes that city's
 * pickUpSiteInfoResponsesList, or an empty list when it is null, to onCitySelectedListener.
 * replaceCities swaps in new cities and resets the selection to the first row.
 */
package cn.velveren.app.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.holder.CityPickUpViewHolder
import cn.velveren.app.cart.model.CityPickUpSiteEntity
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import com.tencent.srmsdk.utils.ListUtils

class CityPickUpSiteAdapter(private val mList: MutableList<CityPickUpSiteEntity> = mutableListOf()) :
    RecyclerView.Adapter<CityPickUpViewHolder>() {

    /**
     * Called only when a tap changes the selection, never for the initial row 0 or after
     * replaceCities.
     */
    var onCitySelectedListener: ((List<PickUpSiteInfoVO>) -> Unit)? = null
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CityPickUpViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_return_goods_city, parent, false)
        return CityPickUpViewHolder(view)
    }

    override fun onBindViewHolder(holder: CityPickUpViewHolder, position: Int) {
        val isSelected = position == selectedPosition
        holder.bind(ListUtils.getItem(mList, position), position, isSelected) { item, pos ->
            if (selectedPosition != pos) {
                // The redraw runs in a later layout pass, so it already sees the new
                // selectedPosition set on the next line.
                notifyDataSetChanged()
                selectedPosition = pos
                onCitySelectedListener?.invoke(item?.pickUpSiteInfoResponsesList ?: arrayListOf())
            }
        }
    }

    override fun getItemCount(): Int = mList.size

    fun replaceCities(cities: List<CityPickUpSiteEntity>?) {
        // Null input keeps the current cities and selection; an empty list clears them.
        if (cities == null) return
        selectedPosition = 0
        mList.clear()
        mList.addAll(cities)
        notifyDataSetChanged()
    }
}
