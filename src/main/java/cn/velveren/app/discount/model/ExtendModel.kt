package cn.velveren.app.discount.model

/**
 * 扩展属性信息
 * @property isGlobal 券是否支持跨店
 * @property isSpeedUp 券是否支持加速闪购
 */
data class ExtendModel(
    val isGlobal: Int?,
    val isSpeedUp: Int
)
