/*
 * Pairs a product entry with two mutable flags, select and checkMode, both false initially.
 */
package cn.velveren.app.collection.model

data class CollectionEntityPair(val entity: CollectionEntity, var select: Boolean = false, var checkMode:Boolean = false)
