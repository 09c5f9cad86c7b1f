package cn.velveren.app.order.bean

/**
 * Every field is nullable, so a partial address can be sent. The two pick times bound one window.
 * Coordinates stay strings.
 */
data class OrderCreateSimpleLogistics(
    val expectPickTime: Long?,// 期望配送时间,（区间起点时间）
    val expectPickEndTime: Long?,// 期望配送时间（区间终点时间）
    val receiverAddress: String?,// 收货人地址
    val receiverArea: String?,// 收货人所在区域
    val receiverCity: String?,// 收货人所在地级市
    val receiverCounty: String?,// 收货人所在县
    val receiverProvince: String?,// 收货人所在省份
    val receiverLatitude: String?,// 收货纬度
    val receiverLongitude: String?,// 收货经度
    val receiverName: String?,// 收货人姓名
    val receiverPhone: String?,// 收货人手机号
    val areaBlockId: String?,// 配送区域编号
    val areaBlockname: String?// 配送区域名称
)
