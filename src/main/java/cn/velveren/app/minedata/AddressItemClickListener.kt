package cn.velveren.app.minedata

import cn.velveren.app.selectaddress.model.AddressInfoItem

/**
 * Receives taps on an address card together with its content position.
 */
interface AddressItemClickListener {
    /**
     * 点击地址卡片事件
     * @param position 地址位置
     * @param data 地址实体类
     */
    fun onItemClick(position: Int, data: AddressInfoItem)
}
