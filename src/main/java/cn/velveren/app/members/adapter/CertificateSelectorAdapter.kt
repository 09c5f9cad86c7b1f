/*
 * Binds a list of strings into rows that each carry a selection marker. setSelectedPosition
 * records the chosen index and redraws every row. bindItem treats index 1 as a special row with a
 * subtitle from resources and no marker.
 */
package cn.velveren.app.members.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import cn.velveren.app.R
import cn.velveren.app.minedata.adapter.base.BaseHolder
import cn.velveren.app.minedata.adapter.base.BaseListAdapter
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.utils.CodeUtil

class CertificateSelectorAdapter(context: Context, datas: ArrayList<String>) :
    BaseListAdapter<String>(datas, context) {

    /**
     * Starts at 0, so the first row shows as selected until setSelectedPosition is called.
     */
    private var selectedPosition: Int = 0

    fun setSelectedPosition(position: Int) {
        this.selectedPosition = position
        notifyDataSetChanged()
    }

    override fun createItemView(viewType: Int, parent: ViewGroup?): View {
        return inflate(R.layout.item_members_certificate_selector, parent);
    }

    override fun bindItem(holder: BaseHolder, position: Int, t: String) {
        holder?.findTextView(R.id.members_id_name)?.text = t
        // Index 1 gets the not-supported subtitle and a hidden marker, so it never shows as
        // selected, even when selectedPosition is 1.
        if (position == 1) {
            holder?.findTextView(R.id.members_sub_title)
                ?.text = CodeUtil.getStringFromResource(R.string.members_certificates_do_not_support)
            holder?.findTextView(R.id.members_sub_title)?.visible()
            holder?.findView<ImageView>(R.id.members_id_selector)?.let { (it as ImageView)?.gone() }
        } else {
            holder?.findTextView(R.id.members_sub_title)?.gone()
            // Other rows hide the subtitle and show the marker, which is marked selected only when
            // position matches selectedPosition.
            holder?.findView<ImageView>(R.id.members_id_selector)?.let { (it as ImageView)?.apply { visible() } }
                ?.let { (it as ImageView)?.apply { isSelected = position == selectedPosition } }
        }
    }
}
