/*
 * Pairs an Int type code with a Long value for one condition.
 */
package cn.velveren.app.discount.model

data class ConditionModel(
    val type: Int, //类型
    val value: Long //值
)
