/*
 * Holds a list of product ID strings as one data object.
 */
package cn.velveren.app.collection.model

data class CollectionDelEntity(
    val productIds: List<String>
)
