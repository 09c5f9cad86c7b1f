/*
 * Sends the address list, delete, update and set-default calls to the API service from
 * ApiServiceProvider. Each write packs its fields into a JSON body through
 * JsonRequestBody.Builder. Every method is a suspend function that returns the service's
 * DataResponse, so callers run it from a coroutine.
 */
package cn.velveren.app.minedata.repository

import android.text.TextUtils
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.minedata.model.AddressUpDataRequestItem
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.utils.JsonRequestBody

/**
 * 地址数据仓库
 */
class AddressRepository {

    suspend fun fetchAddress(): DataResponse<AddressItem> {
        return ApiServiceProvider.getApiService().getReceiverAddressList()
    }

    suspend fun deleteAddress(addressId: Long): DataResponse<out Any> {
        val jsonBuilder = JsonRequestBody.Builder()
        // The id is the only field sent for a delete.
        jsonBuilder.put("addressId", addressId)
        return ApiServiceProvider.getApiService().deleteReceiverAddress(jsonBuilder.toRequestBody())
    }

    /**
     * 修改地址
     */
    suspend fun updateAddress(item: AddressUpDataRequestItem): DataResponse<out Any> {
        val jsonBuilder = JsonRequestBody.Builder()
        jsonBuilder.put("addressId", item.addressId)
        jsonBuilder.put("countryName", item.countryName)
        jsonBuilder.put("provinceName", item.provinceName)
        jsonBuilder.put("cityName", item.cityName)
        jsonBuilder.put("districtName", item.districtName)
        jsonBuilder.put("detailAddress", item.detailAddress)
        jsonBuilder.put("receiverAddress", item.receiverAddress)
        jsonBuilder.put("latitude", item.latitude)
        jsonBuilder.put("longitude", item.longitude)
        // isDefault is sent as the item's Byte, which is 2 unless the caller sets it.
        jsonBuilder.put("isDefault", item.isDefault)
        jsonBuilder.put("mobile", item.mobile)
        jsonBuilder.put("name", item.name)
        // addressTag is the only field left out when empty. All others are always sent, including
        // empty-string defaults such as provinceName, latitude and longitude.
        if (!TextUtils.isEmpty(item.addressTag)) {
            jsonBuilder.put("addressTag", item.addressTag)
        }


        return ApiServiceProvider.getApiService().modifyReceiverAddress(jsonBuilder.toRequestBody())

    }

    /**
     * 设为默认
     */
    suspend fun setDefaultAddress(addressId: Long): DataResponse<out Any> {
        val jsonBuilder = JsonRequestBody.Builder()
        jsonBuilder.put("addressId", addressId)
        // The uid stored in LoginStorage is sent along with the address id.
        jsonBuilder.put("uid", LoginStorage.getUid())
        return ApiServiceProvider.getApiService().setDefaultAddress(jsonBuilder.toRequestBody())
    }
}
