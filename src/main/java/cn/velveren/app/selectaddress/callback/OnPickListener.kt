/*
 * Listener that receives a picked city item together with its list position.
 */
package cn.velveren.app.selectaddress.callback

import cn.velveren.app.selectaddress.model.AddressCityItem

interface OnPickListener {
    fun onPick(position: Int, data: AddressCityItem)
}
