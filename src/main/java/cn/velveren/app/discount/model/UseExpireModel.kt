/*
 * Holds a usage window as start and end Long values plus a type code.
 */
package cn.velveren.app.discount.model

data class UseExpireModel (
    val useExpireEnd: Long,
    val useExpireStart: Long,
    val useExpireType: Int
)
