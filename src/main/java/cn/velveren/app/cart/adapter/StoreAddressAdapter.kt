/*
 * Lists pickup sites with a single selection. selectedPosition starts at 0 and moves when a
 * different row is tapped, and getSelectedAddress returns the site at that position. Unlike the
 * city list, a tap here calls no listener, so the choice is only read through getSelectedAddress.
 * replaceAddresses resets the selection to the first row.
 */
package cn.velveren.app.cart.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.cart.holder.PickUpSiteViewHolder
import cn.velveren.app.cart.model.PickUpSiteInfoVO
import com.tencent.srmsdk.utils.ListUtils

class StoreAddressAdapter(private val mData: MutableList<PickUpSiteInfoVO> = mutableListOf()) :
    RecyclerView.Adapter<PickUpSiteViewHolder>() {

    private var selectedPosition = 0

    /**
     * Reads the row at selectedPosition, which is 0 until a tap or after replaceAddresses.
     */
    fun getSelectedAddress(): PickUpSiteInfoVO? = ListUtils.getItem(mData, selectedPosition)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PickUpSiteViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_return_goods_store_address, parent, false)
        return PickUpSiteViewHolder(view)
    }

    override fun onBindViewHolder(holder: PickUpSiteViewHolder, position: Int) {
        val isSelected = position == selectedPosition

        holder.bind(position, ListUtils.getItem(mData, position), isSelected) { pos, _ ->
            if (selectedPosition != pos) {
                // The redraw happens in a later layout pass, so the rebind sees the new
                // selectedPosition.
                notifyDataSetChanged()
                selectedPosition = pos
            }
        }
    }

    override fun getItemCount(): Int = mData.size

    fun replaceAddresses(addresses: List<PickUpSiteInfoVO>?) {
        // Null input keeps the current sites and selection; an empty list clears them.
        if (addresses == null) return
        selectedPosition = 0
        mData.clear()
        mData.addAll(addresses)
        notifyDataSetChanged()
    }
}
