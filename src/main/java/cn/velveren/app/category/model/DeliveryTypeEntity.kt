/*
 * Holds one delivery option's numeric property, display title and selection flag.
 */
package cn.velveren.app.category.model

data class DeliveryTypeEntity(var property: Int, var title: String, var isSelected: Boolean = false)
