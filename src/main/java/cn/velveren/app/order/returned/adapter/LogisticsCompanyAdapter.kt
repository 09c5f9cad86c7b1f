/*
 * Shows logistics companies as rows, each with its name and a nested list of that company's
 * logistics entries. Tapping a nested entry passes that entry to the listener set through
 * setLogisticsSelectListener; the company row itself reports nothing.
 */
package cn.velveren.app.order.returned.adapter

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.base.BaseRecyclerAdapter
import cn.velveren.app.order.model.OrderLogisticsBean
import cn.velveren.app.order.model.OrderLogisticsItemBean

/**
 * 物流公司选择列表的adapter，每一项内嵌一个物流子列表
 */
class LogisticsCompanyAdapter : BaseRecyclerAdapter<OrderLogisticsBean>(R.layout.order_item_aftersale_logistics_choose, arrayListOf()) {

    interface LogisticsSelectListener {
        fun onItemSelected(item: OrderLogisticsItemBean)
    }

    /**
     * Read when a nested entry is tapped, not when the row is bound, so a listener set after
     * binding still receives taps; while null, taps do nothing.
     */
    private var listener: LogisticsSelectListener? = null

    override fun onBindItem(holder: CommonViewHolder, position: Int) {
        super.onBindItem(holder, position)
        val bean = getItem(position)
        holder.containerView?.findViewById<TextView>(R.id.item_tgo_title)!!.text = bean.name

        // A fresh nested adapter is built on every bind, so a recycled row never keeps the
        // previous company's entries.
        val subAdapter = createSubAdapter(bean.dataList)
        holder.containerView?.findViewById<RecyclerView>(R.id.item_rv_son)!!.adapter = subAdapter
        subAdapter.replaceItems(bean.dataList)
    }

    // 物流子列表的adapter，点击子项时回调选中的物流
    fun createSubAdapter(value: List<OrderLogisticsItemBean>): BaseRecyclerAdapter<OrderLogisticsItemBean> {
        return BaseRecyclerAdapter<OrderLogisticsItemBean>(R.layout.order_item_aftersale_logistics_choose_son, value) {
            // The tapped position indexes the nested adapter's own items, so the callback gets the
            // logistics entry and not the company.
            onItemClickListener = { _, position -> listener?.onItemSelected(getItem(position)) }
            setOnBindViewHolderListener { holder, position -> holder.containerView?.findViewById<TextView>(R.id.item_tgo_text)!!.text = getItem(position).name }
        }
    }

    fun setLogisticsSelectListener(listener: LogisticsSelectListener?) {
        this.listener = listener
    }
}
