/*
 * A RecyclerView adapter showing a single-choice list of payment methods, each drawn with a row
 * layout picked from its payType string. getItemViewType maps that string to a code from 1 to 5
 * and uses 3 for anything unknown, and onCreateViewHolder turns the code into a layout. Selection
 * lives in each item's isSelect flag. Tapping a row or its checkbox clears every flag, sets the
 * tapped one, fires onSelectionChanged and rebinds all rows.
 */
package cn.velveren.app.settle.dialog

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.R
import cn.velveren.app.settle.model.SettlePayType
import com.tencent.srmsdk.ext.click

/**
 * The given list is held and changed in place, so selection flags and updateData also change the
 * caller's list.
 */
class PayTypeAdapter(val data: MutableList<SettlePayType>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // 选择变化回调
    var onSelectionChanged: (() -> Unit)? = null

    companion object {
        // 支付方式编码映射
        private val payTypeCodes = mapOf(
            "sam_coupon" to 1,
            "china_unionpay" to 2,
            "wechat" to 3,
            "alipay" to 4,
            "offline_transfer" to 5
        )
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The else branch is reached only for a code outside 1–5, which getItemViewType does not
        // return.
        val layoutResourceId = when (viewType) {
            1 -> R.layout.settle_pay_type_gift_item
            2 -> R.layout.settle_pay_type_union_item
            3 -> R.layout.settle_pay_type_wechat_item
            4 -> R.layout.settle_pay_type_ali_item
            5 -> R.layout.settle_pay_type_transfer_item
            else -> R.layout.settle_pay_type_wechat_item // 默认布局
        }
        val view = LayoutInflater.from(parent.context).inflate(layoutResourceId, parent, false)
        // The holder keeps no view references, so onBindViewHolder looks up its views on every
        // bind.
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun getItemViewType(position: Int): Int {
        // For example, "alipay" gives 4 and the ali layout, while a payType not in the map gives 3
        // and the wechat layout.
        return payTypeCodes[data[position].payType] ?: 3
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cb = holder.itemView.findViewById<CheckBox>(R.id.pay_cb)
        val text = holder.itemView.findViewById<TextView>(R.id.pay_type_sub_title)

        val item = data[position]

        // The subtitle is hidden when it is null or empty.
        if (TextUtils.isEmpty(item.subTitle)) {
            text?.setVisibility(View.GONE)
        } else {
            text?.setVisibility(View.VISIBLE)
            text.setText(item.subTitle)
        }

        if (TextUtils.isEmpty(item.subTitle)) {
            text?.setVisibility(View.GONE)
        } else {
            text.setText(item.subTitle)
        }

        // The position is captured at bind time. Tapping row 2 of three sets flags 0 and 1 to
        // false and flag 2 to true.
        cb.click {
            // 遍历所有项，将状态重置为未选中
            for (payType in data) {
                payType.isSelect = false
            }
            // 将当前点击的项设置为选中状态
            data[position].isSelect = true
            // 通知选择变化
            onSelectionChanged?.invoke()
            notifyDataSetChanged() // 重新设置list选中状态刷新UI
        }

        // A tap anywhere on the row runs the same selection as a tap on the checkbox.
        holder.itemView.click {
            // 遍历所有项，将状态重置为未选中
            for (payType in data) {
                payType.isSelect = false
            }
            // 将当前点击的项设置为选中状态
            data[position].isSelect = true
            // 通知选择变化
            onSelectionChanged?.invoke()
            notifyDataSetChanged() // 重新设置list选中状态刷新UI
        }

        // 用原先就checked的数据初始化UI
        cb?.setChecked(data[position].isSelect)
    }

    // 获取当前选中的支付方式
    fun getSelectedType(): SettlePayType? {
        // Returns the first flagged item, or null when none is flagged.
        return data.filter { it.isSelect }.firstOrNull()
    }

    // 更新数据
    fun updateData(nData: List<SettlePayType>) {
        // The same list object is emptied and refilled, and then every row is rebound.
        data.clear()
        data.addAll(nData)
        notifyDataSetChanged()
    }
}
