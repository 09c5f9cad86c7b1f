/*
 * Binds one city row of a pick-up list: it shows the city name, marks the row selected from the
 * caller's flag, and reports taps with the entity and its adapter position to an optional
 * callback.
 */
package cn.velveren.app.cart.holder

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.velveren.app.R
import cn.velveren.app.cart.model.CityPickUpSiteEntity
import cn.velveren.app.widget.setSingleClickListener

/**
 * 城市的ViewHolder
 */
class CityPickUpViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    /**
     * 绑定事件
     */
    fun bind(
        cityInfo: CityPickUpSiteEntity?,
        position: Int,
        cityIsSelected: Boolean,
        listener: ((CityPickUpSiteEntity?, Int) -> Unit)?
    ) {

        // A null cityInfo skips the UI update, but the click callback below still receives null.
        cityInfo?.apply {

            //更新UI
            itemView.findViewById<TextView>(R.id.tv_city).apply {
                text = cityName ?: ""
            }
            itemView.findViewById<TextView>(R.id.tv_city).isSelected = cityIsSelected
        }

        //点击事件
        itemView.setSingleClickListener {
            listener?.invoke(cityInfo, position)
        }

    }

}
