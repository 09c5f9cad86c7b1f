/*
 * Single-method callback reporting which city item was chosen and at what position.
 */
package cn.velveren.app.selectaddress.callback

import cn.velveren.app.selectaddress.model.AddressCityItem

interface CityItemCallback {

    fun onCitySelected(position: Int, data: AddressCityItem)

}
