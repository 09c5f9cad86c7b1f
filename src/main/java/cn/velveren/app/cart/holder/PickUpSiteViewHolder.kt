/*
 * Binds one pick-up site row. The container's selected state follows the caller's flag, and
 * address and name fall back to empty text when missing. A tap reports the bind-time position and
 * the site to an optional callback.
 */
package cn.velveren.app.cart.holder

import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.model.PickUpSiteInfoVO

/**
 * 门店的ViewHolder
 */
class PickUpSiteViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 绑定事件
     */
    fun bind(position: Int, siteInfo: PickUpSiteInfoVO?, siteInfoIsSelected: Boolean, listener: ((Int, PickUpSiteInfoVO) -> Unit)?) {

        itemView.findViewById<ConstraintLayout>(R.id.cl_pick_up_site_item).isSelected = siteInfoIsSelected

        //更新UI
        itemView.findViewById<TextView>(R.id.tv_storeAddress).apply {
            text = siteInfo?.address.orEmpty()
        }
        itemView.findViewById<TextView>(R.id.tv_storeName).apply {
            text = siteInfo?.siteName.orEmpty()
        }

        //点击事件
        itemView.setOnClickListener {
            // Taps are ignored when the site is null or no listener was given, so the callback
            // always receives a non-null site.
            if (siteInfo != null && listener != null) {
                listener(position, siteInfo)
            }
        }

    }

}
