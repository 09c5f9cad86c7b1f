/*
 * Shows a city list in a RecyclerView in which only the first row can get a separate "current
 * location" layout, and every other row uses the regular city layout. Each holder receives its
 * item, its position and the CityItemCallback set through setListener. scrollToSection moves the
 * list only after setLayoutManager has supplied a LinearLayoutManager. updateData refills the list
 * given to the constructor in place and redraws every row.
 */
package cn.velveren.app.selectaddress.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.selectaddress.callback.CityItemCallback
import cn.velveren.app.selectaddress.holder.CityNameViewHolder
import cn.velveren.app.selectaddress.holder.CityViewHolder
import cn.velveren.app.selectaddress.model.AddressCityItem
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 城市选择列表页
 */
class CityListAdapter(private var dataList: MutableList<AddressCityItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed unchanged to every holder bind; it may be null.
     */
    private var listener: CityItemCallback? = null
    /**
     * Used only by scrollToSection; while null, scrolling does nothing.
     */
    private var layoutManager: LinearLayoutManager? = null

    companion object {
        // 区分当前定位城市
        const val CURRENT_LOCATION_TYPE = 10
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == CURRENT_LOCATION_TYPE) {
            val nameView = LayoutInflater.from(parent.context).inflate(R.layout.address_select_current_city_item, parent, false)
            CityNameViewHolder(nameView)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.address_select_all_city_item, parent, false)
            CityViewHolder(itemView)
        }
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder.itemViewType == CURRENT_LOCATION_TYPE) {
            val cityNameHolder = holder as CityNameViewHolder
            cityNameHolder.bindCityName(dataList[position], position, listener)
        } else {
            val cityViewHolder = holder as CityViewHolder
            cityViewHolder.bindCity(dataList[position], position, listener)
        }
    }

    /**
     * Only position 0 is checked, and only the first character of its section is compared with the
     * current-location prefix string.
     */
    override fun getItemViewType(position: Int): Int {
        // 第0项为当前定位城市列表的Header,特殊处理
        if (position == 0) {
            val currentLocation = CodeUtil.getStringFromResource(R.string.address_current_location_prefix)
            val section = dataList[position].getSection().substring(0, 1)
            if (TextUtils.equals(currentLocation, section)) {
                return CURRENT_LOCATION_TYPE
            }
        }
        // The default type is 0, so every row that is not the special first row uses
        // CityViewHolder.
        return super.getItemViewType(position)
    }

    fun setListener(listener: CityItemCallback?) {
        this.listener = listener
    }

    fun getDataList(): MutableList<AddressCityItem> {
        return dataList
    }

    /**
     * 滚动到与section匹配的城市
     */
    fun scrollToSection(section: String) {
        if (dataList.isEmpty()) return
        if (TextUtils.isEmpty(section)) return

        val dataSize = dataList.size
        if (dataSize > 0) {
            // A linear scan where the first match wins: for a section "B…", the list scrolls to
            // the first item whose section also starts with "B".
            for (i in 0 until dataSize) {
                if (TextUtils.equals(section.substring(0, 1), dataList[i].getSection().substring(0, 1))) {
                    // With no layout manager, the loop keeps running but never scrolls or returns
                    // early.
                    if (layoutManager != null) {
                        // An offset of 0 puts the matched row at the top of the list.
                        layoutManager!!.scrollToPositionWithOffset(i, 0)
                        // Jumping to the current-location group rebinds row 0 so its header is
                        // redrawn.
                        if (TextUtils.equals(section.substring(0, 1), CodeUtil.getStringFromResource(R.string.address_current_location_prefix))) {
                            // 选中当前定位分组时刷新首项
                            notifyItemChanged(0)
                        }
                        return
                    }
                }
            }
        }
    }

    fun setLayoutManager(linearLayoutManager: LinearLayoutManager?) {
        this.layoutManager = linearLayoutManager
    }

    /**
     * The list is cleared first, so a null argument leaves it empty; the full refresh redraws
     * every row.
     */
    fun updateData(poiDataList: MutableCollection<AddressCityItem>?) {
        dataList.clear()
        poiDataList?.let {
            dataList.addAll(it)
        }
        notifyDataSetChanged()
    }
}
