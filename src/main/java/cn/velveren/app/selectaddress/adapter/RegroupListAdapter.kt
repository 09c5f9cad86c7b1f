/*
 * Shows a regrouped address list with five row kinds, chosen from each item's itemType: header,
 * sticky header, location-failed row, address row and a "more data" row. Each kind has its own
 * layout and holder. The address, location-failed and more-data holders also receive the
 * AddressRegroupView listener. The more-data row is bound to moreDataList, which setMoreData
 * fills, and not to its own item. Because setMoreData does not notify, new entries appear only
 * when that row is next bound, for example through a later updateData.
 */
package cn.velveren.app.selectaddress.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.selectaddress.callback.AddressRegroupView
import cn.velveren.app.selectaddress.holder.AddressHeadViewHolder
import cn.velveren.app.selectaddress.holder.AddressNameViewHolder
import cn.velveren.app.selectaddress.holder.AddressRegroupViewHolder
import cn.velveren.app.selectaddress.holder.MoreAddressViewHolder
import cn.velveren.app.selectaddress.holder.StickyHeadViewHolder
import cn.velveren.app.selectaddress.model.AddressRegroupItem
import com.tencent.srmsdk.logutil.LogUtil

/**
 * 地址重新分区列表adapter
 */
class RegroupListAdapter(private var context: Context?, private var dataList: MutableList<AddressRegroupItem>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Passed as-is, possibly null, to the holders that handle clicks.
     */
    private var listener: AddressRegroupView? = null
    /**
     * Kept separate from dataList; only the more-data row reads it.
     */
    private val moreDataList: MutableList<AddressRegroupItem> = mutableListOf()

    companion object {
        // The values 1–5 are equal to the itemType codes that getItemViewType maps to them.
        private const val HEADER_TYPE = 1
        private const val CONTENT_TYPE = 2
        private const val STICKY_HEADER_TYPE = 3
        private const val LOCATION_FAILED_TYPE = 4
        private const val MORE_DATA_TYPE = 5
    }

    /**
     * Any type without its own branch, such as CONTENT_TYPE or the default 0, falls to the
     * address-row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder
        when (viewType) {
            HEADER_TYPE -> {
                val headerView = LayoutInflater.from(context).inflate(R.layout.address_stock_head_item, parent, false)
                holder = AddressHeadViewHolder(headerView)
            }
            MORE_DATA_TYPE -> {
                val moreView = LayoutInflater.from(context).inflate(R.layout.address_more_data_item, parent, false)
                holder = MoreAddressViewHolder(moreView)
            }
            STICKY_HEADER_TYPE -> {
                val headerView = LayoutInflater.from(context).inflate(R.layout.address_stock_sticky_head_item, parent, false)
                holder = StickyHeadViewHolder(headerView)
            }
            LOCATION_FAILED_TYPE -> {
                val failedView = LayoutInflater.from(context).inflate(R.layout.address_location_failed_item, parent, false)
                holder = AddressNameViewHolder(failedView)
            }
            else -> {
                val itemView = LayoutInflater.from(context).inflate(R.layout.address_stock_data_item, parent, false)
                holder = AddressRegroupViewHolder(itemView)
            }
        }
        return holder
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // holder.itemViewType is the value getItemViewType returned when the holder was created,
        // so each cast matches the holder built for that type.
        when (holder.itemViewType) {
            HEADER_TYPE -> {
                // 头部类型
                val headViewHolder = holder as AddressHeadViewHolder
                headViewHolder.bindHeadStatus(dataList[position])
            }
            MORE_DATA_TYPE -> {
                // 更多地址类型
                val moreHolder = holder as MoreAddressViewHolder
                // The whole moreDataList is handed to the holder, while dataList[position] is
                // ignored for this row.
                moreHolder.bindMoreData(moreDataList, listener)
            }
            STICKY_HEADER_TYPE -> {
                // 吸顶头部类型
                val stickyHolder = holder as StickyHeadViewHolder
                stickyHolder.bindStickyHead(dataList[position])
            }
            LOCATION_FAILED_TYPE -> {
                // 定位失败类型
                val failedHolder = holder as AddressNameViewHolder
                failedHolder.bindName(dataList[position], listener)
            }
            else -> {
                // 地址条目类型
                val addressHolder = holder as AddressRegroupViewHolder
                addressHolder.bindAddress(dataList[position], position, listener)
            }
        }
    }

    /**
     * An itemType outside 1–5 yields the default 0 and is shown as an address row; for example,
     * itemType 7 gives 0 and then AddressRegroupViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        return when (dataList[position].itemType) {
            1 -> HEADER_TYPE
            3 -> STICKY_HEADER_TYPE
            4 -> LOCATION_FAILED_TYPE
            2 -> CONTENT_TYPE
            5 -> MORE_DATA_TYPE
            else ->
                super.getItemViewType(position)
        }
    }

    fun setListener(listener: AddressRegroupView?) {
        this.listener = listener
    }

    fun getDataList(): MutableList<AddressRegroupItem> {
        return dataList
    }

    /**
     * Logs the incoming collection, then clears; a null argument leaves the list empty before the
     * full refresh.
     */
    fun updateData(poiDataList: MutableCollection<AddressRegroupItem>?) {
        dataList.clear()
        LogUtil.d((poiDataList).toString())
        poiDataList?.let {
            getDataList().addAll(it)
        }
        notifyDataSetChanged()
    }

    /**
     * Copies the given items into moreDataList, replacing any earlier ones; no rows are notified.
     */
    fun setMoreData(moreData: List<AddressRegroupItem>) {
        moreDataList.clear()
        moreDataList.addAll(moreData)
    }
}
