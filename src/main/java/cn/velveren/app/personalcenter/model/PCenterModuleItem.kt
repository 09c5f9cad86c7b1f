/*
 * Pairs a module sign and an order with an optional, reassignable payload.
 */
package cn.velveren.app.personalcenter.model

import java.io.Serializable

data class PCenterModuleItem(
        val moduleSign: Int,
        val order: Int,
        var dataParams: Any? = null
) : Serializable
