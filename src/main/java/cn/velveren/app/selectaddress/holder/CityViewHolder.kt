/*
 * Writes the city's name into cityNameText and passes a tap on the whole row, with the bind-time
 * position and city, to onCitySelected, or does nothing if the callback is null.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.callback.CityItemCallback
import cn.velveren.app.selectaddress.model.AddressCityItem

class CityViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindCity(
        city: AddressCityItem,
        cityPosition: Int,
        callback: CityItemCallback?
    ) {
        itemView.findViewById<TextView>(ViewIds.cityNameText).text = city.name;
        itemView.setOnClickListener {
            callback?.onCitySelected(cityPosition, city)
        }
    }
}
