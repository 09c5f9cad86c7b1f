/*
 * Carries an order-creation request with store, delivery, goods and address data.
 */
package cn.velveren.app.settle.model

import android.os.Parcelable

import cn.velveren.app.selectaddress.model.StoreRequestInfoModel

import kotlinx.android.parcel.Parcelize

/**
 * distributionType defaults to 0, and addressId may be null.
 */
@Parcelize
data class CreateOrderEntity(
    val joinType : Int, val storeId: Long, val storeType: Int, val distributionType: Int = 0,
    val detail: List<SimpleGoods>, val addressId: Long?,
    val floorId: Int, val storeInfo: StoreRequestInfoModel
) : Parcelable
