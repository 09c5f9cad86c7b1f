/*
 * Records one template's outcome: codes, message, two integer statuses, template id and nullable
 * inventory.
 */
package cn.velveren.app.coupon.model

import cn.velveren.app.discount.model.InventoryModel

data class TemplateResultsModel(val code: String, val errorCode: String, val msg: String, val opStatus: Int, val receiveStatus: Int, val templateId: String, val inventory: InventoryModel?)
