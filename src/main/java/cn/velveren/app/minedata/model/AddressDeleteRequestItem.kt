package cn.velveren.app.minedata.model

import androidx.annotation.Keep

/**
 * 删除地址数据结构
 */
@Keep
data class AddressDeleteRequestItem(
    val addressId: Long
)
