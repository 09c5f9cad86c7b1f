/*
 * Shows the home member card for a page module and routes taps on it. Visibility follows the
 * item's bindMemCard flag, while text colour and card background are picked from the memType held
 * in PersonalCenterStorage, read at bind time. The three shortcut labels are tinted with the
 * item's topColorInt, or reset to white with no tint. Taps read storage again, so the screen
 * opened depends on the data at tap time, not at bind time.
 */
package cn.velveren.app.home.buycard

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import cn.velveren.app.R
import cn.velveren.app.decoration.holder.BaseViewHolder
import cn.velveren.app.home.model.PageModuleItem
import cn.velveren.app.members.MembersMineActivity
import cn.velveren.app.members.MembersPhotoUploadActivity
import cn.velveren.app.mine.repository.PersonalCenterStorage
import cn.velveren.app.utils.DataReportHelper
import cn.velveren.app.widget.setSingleClickListener

import kotlinx.android.synthetic.main.home_item_head_member_code.view.*

/**
 * 装修-首页上面的会员卡片
 */
class MemberCardHolder(parent: ViewGroup) : BaseViewHolder<PageModuleItem>(
    LayoutInflater.from(parent.context).inflate(R.layout.home_item_head_member_code, parent, false)
) {

    // Attached once per holder; the listener uses no data from the bound item.
    init {
        itemView.rlMemberCard.setSingleClickListener {
            DataReportHelper.reportElementTap(
                it?.context,
                "HomeFragment",
                "clik_members",
                "event_tracking_id" to "sam_app_element_Home_members"
            )
            // A null or empty headUrl opens photo upload with true passed to launch; any other
            // value opens the member page.
            if (PersonalCenterStorage.getMembersCardData().headUrl.isNullOrEmpty()) {
                MembersPhotoUploadActivity.launch(it.context, true)
            } else {
                MembersMineActivity.start(it.context)
            }
        }
    }

    override fun bind(item: PageModuleItem) {
        // Only an explicit true shows the card; false or null hides it.
        itemView.rlMemberCard.visibility = if (item.bindMemCard == true) View.VISIBLE else View.GONE
        // memType 2 selects the alternate colour and background pair; every other value, including
        // any missing data, selects the default pair.
        val isExcellenceMember = PersonalCenterStorage.getMembersCardData().memType  == 2
        val color = ContextCompat.getColor(itemView.context, if(isExcellenceMember) R.color.color_F5DDC1 else R.color.color_C1E7FF)
        itemView.tvContent.setTextColor(color)
        itemView.rlMemberCard.background= ContextCompat.getDrawable(itemView.context, if(isExcellenceMember) R.drawable.ic_home_excellence_member_card_bg else  R.drawable.ic_home_member_card_bg)
        // Both branches set tint and text colour on all three labels, so a recycled holder never
        // keeps an earlier item's colours.
        if (item.topColorInt != null) {
            item.topColorInt?.let { color ->
                TextViewCompat.setCompoundDrawableTintList(itemView.tvBindCar, ColorStateList.valueOf(color))
                TextViewCompat.setCompoundDrawableTintList(itemView.tvWarehouse, ColorStateList.valueOf(color))
                TextViewCompat.setCompoundDrawableTintList(itemView.tvMsg, ColorStateList.valueOf(color))
                itemView.tvBindCar.setTextColor(color)
                itemView.tvWarehouse.setTextColor(color)
                itemView.tvMsg.setTextColor(color )
            }
        } else {
            // Null tint lists clear any tint left on the compound drawables by a previous bind.
            TextViewCompat.setCompoundDrawableTintList(itemView.tvBindCar, null)
            TextViewCompat.setCompoundDrawableTintList(itemView.tvWarehouse, null)
            TextViewCompat.setCompoundDrawableTintList(itemView.tvMsg, null)
            itemView.tvBindCar.setTextColor(Color.WHITE )
            itemView.tvWarehouse.setTextColor(Color.WHITE )
            itemView.tvMsg.setTextColor(Color.WHITE )
        }

    }
}
