/*
 * Shows a city's name in the cityNameLabel view and sends a tap on the whole row to the optional
 * callback's onCitySelected with the position and city given at bind time.
 */
package cn.velveren.app.selectaddress.holder

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.velveren.app.ResourceIds.ViewIds
import cn.velveren.app.selectaddress.callback.CityItemCallback
import cn.velveren.app.selectaddress.model.AddressCityItem

class CityNameViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    fun bindCityName(
        city: AddressCityItem,
        cityNameposition: Int,
        callback: CityItemCallback?
    ) {
        itemView.findViewById<TextView>(ViewIds.cityNameLabel).text = city.name;
        itemView.setOnClickListener {
            callback?.onCitySelected(cityNameposition, city)
        }
    }
}
