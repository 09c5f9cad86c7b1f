/*
 * Wraps a mutable list of PickUpSiteInfoItem entries in one property.
 */
package cn.velveren.app.settle.model

data class StorePickUpSiteInfoResponseList(val getStorePickUpSiteInfoResponseList: MutableList<PickUpSiteInfoItem>)
