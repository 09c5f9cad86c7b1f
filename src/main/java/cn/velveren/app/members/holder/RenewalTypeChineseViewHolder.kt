/*
 * Binds one renewal-option tile on the _chinese view ids: a background and check icon chosen by
 * renewType, an optional corner tag, the type name, the price, the selected state, and text sizes
 * that depend on the stored UI language. bind calls updateBackground first, then fills the views.
 * Tapping the tile passes the bound item to the adapter's onClick lambda.
 */
package cn.velveren.app.members.holder

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import cn.velveren.app.R
import cn.velveren.app.members.model.MembersRenewalTypeItem
import cn.velveren.app.utils.Language
import cn.velveren.app.utils.divideRoundUp
import com.tencent.srmsdk.ext.gone
import com.tencent.srmsdk.ext.visible
import com.tencent.srmsdk.storage.MmkvStorage
import com.tencent.srmsdk.utils.CodeUtil

/**
 * 会员续费类型viewholder
 */
class RenewalTypeChineseViewHolder(itemView: View) : RenewalTypeViewHolder(itemView) {

    override fun bind(item: MembersRenewalTypeItem?, onClick: ((MembersRenewalTypeItem) -> Unit)?) {
        item?.let {
            updateBackground(it)
            // Only renewType 1 and 3 show the corner tag, filled from cornerMark or blank when it
            // is null; every other type hides it, so a recycled tile does not keep an old tag.
            when (it.renewType) {
                1,
                3 -> {
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag_chinese).visible()
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag_chinese).text = it.cornerMark ?: ""
                }
                else -> {
                    itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag_chinese).gone()
                }
            }

            // The container's selected state and the check icon below both follow it.isSelected.
            itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type_chinese).isSelected = it.isSelected
            itemView.findViewById<TextView>(R.id.tv_type_name_chinese).text = getRenewTypeName(it.renewType)
            // A null originalAmount is treated as "0"; the value is turned into a string and
            // passed with "100" to divideRoundUp, whose result is shown as the price.
            itemView.findViewById<TextView>(R.id.tv_money_chinese)?.text = divideRoundUp((it.originalAmount?:"0").toString(), "100")


           if(it.isSelected) {
               itemView.findViewById<ImageView>(R.id.iv_type_selected_chinese)?.visible()
           }else {
               itemView.findViewById<ImageView>(R.id.iv_type_selected_chinese)?.gone()
           }

            // The language setting is read from MMKV on every bind with an empty default. A code
            // starting with the English code gets a 10dp name and a 6.5dp tag; anything else gets
            // 12dp and 10dp.
            if(MmkvStorage.mmkv.getString("setting_language_type","").startsWith(Language.ENGLISH.code)) {
                itemView.findViewById<TextView>(R.id.tv_type_name_chinese).setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f)
                itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag_chinese).setTextSize(TypedValue.COMPLEX_UNIT_DIP,6.5f)
            }else {
                itemView.findViewById<TextView>(R.id.tv_type_name_chinese).setTextSize(TypedValue.COMPLEX_UNIT_DIP,12f)
                itemView.findViewById<TextView>(R.id.item_members_renewal_automatic_tag_chinese).setTextSize(TypedValue.COMPLEX_UNIT_DIP,10f)
            }

            // Replaces any previous click listener; the lambda holds this bind's item, so a
            // recycled tile reports the item it now shows.
            itemView.setOnClickListener { view ->
                onItemClick(onClick, it, view)
            }

        }
    }

    private fun onItemClick(onClick: ((MembersRenewalTypeItem) -> Unit)?, item: MembersRenewalTypeItem, view: View) {
        onClick?.invoke(item)
    }

    private fun updateBackground(it: MembersRenewalTypeItem) {
        // Types 1 and 2 get the ordinary background and check icon; 3, 4 and any other value get
        // the upgrade pair.
        when (it.renewType) {
            // 年自动续费和年会员
            1,
            2 -> {
                itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type_chinese)?.setBackgroundResource(R.drawable.members_ordinary_renewal_type_seletcor)
                itemView.findViewById<ImageView>(R.id.iv_type_selected_chinese)
                    ?.setImageResource(R.drawable.ic_ordinary_renewal_type_selected)
            }
            else -> {
                itemView.findViewById<ConstraintLayout>(R.id.cl_renewal_type_chinese)?.setBackgroundResource(R.drawable.members_ordinary_renewal_upgrade_type_selector)
                itemView.findViewById<ImageView>(R.id.iv_type_selected_chinese)
                    ?.setImageResource(R.drawable.ic_renewal_type_selected)
            }
        }
    }

    /**
     * Types outside 1 to 4 produce an empty name rather than a fallback label.
     */
    private fun getRenewTypeName(type: Int) = when (type) {
        1 -> CodeUtil.getStringFromResource(R.string.mem_common_automatic_yearly)
        2 -> CodeUtil.getStringFromResource(R.string.mem_common_cost)
        3 -> CodeUtil.getStringFromResource(R.string.mem_excellence_automatic_yearly)
        4 -> CodeUtil.getStringFromResource(R.string.mem_excellence_cost)
        else -> ""
    }
}
