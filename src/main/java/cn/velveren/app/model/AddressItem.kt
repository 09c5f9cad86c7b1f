package cn.velveren.app.model

/**
 * Plain value holder; unlike its sibling models, it is not Parcelable.
 */
data class AddressItem(
    val addressId: Long, // 地址id
    val address: String, // 地址
    val addressTag: String, // 地址标签
    val city: String, // 市名称
    val district: String, // 区名称
    val province: String, // 省名称
    val receiverName: String, // 收货人姓名
    val receiverPhone: String // 收货人手机号
)
