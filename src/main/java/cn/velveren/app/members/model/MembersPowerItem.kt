package cn.velveren.app.members.model

/**
 * 权益数据.
 */
data class MembersPowerItem(val drawableId: Int,
                            val powerDes: String,
                            val isExclusive: Boolean)
