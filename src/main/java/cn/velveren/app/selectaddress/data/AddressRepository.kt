/*
 * Wraps the address endpoints of the shared API service as suspend calls. Each method builds a
 * JSON body with JsonRequestBody.Builder and returns the service's DataResponse unchanged. The
 * only other state read is the signed-in uid from LoginStorage, so the calls can run in any order
 * from a coroutine.
 */
package cn.velveren.app.selectaddress.data

import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.selectaddress.model.AddressAddItem
import cn.velveren.app.selectaddress.model.AddressCityListModel
import cn.velveren.app.selectaddress.model.AddressItem
import cn.velveren.app.utils.JsonRequestBody

class AddressRepository {

    /**
     * Sends no request body and hands back the receiver address list exactly as the service
     * returns it.
     */
    suspend fun getAddress(): DataResponse<AddressItem> = ApiServiceProvider.apiService.getReceiverAddressList()

    /**
     * For example, showCities of 0 calls getAllAddressList, while null or 1 both call
     * getAllCityDivision.
     */
    suspend fun getCityData(showCities: Int?): DataResponse<AddressCityListModel> {
        // No fields are put into this body, whichever endpoint is chosen below.
        val requestBody = JsonRequestBody.Builder()
            .toRequestBody()
        // Only an explicit 0 requests the full address list; anything else loads the city division
        if (showCities != null && showCities == 0) {
            return ApiServiceProvider.apiService.getAllAddressList(requestBody)
        }
        return ApiServiceProvider.apiService.getAllCityDivision(requestBody)
    }

    suspend fun saveDeliveryAddress(addressId: Long): DataResponse<Any> {
        // The uid is read from LoginStorage at call time, so the saved address goes with whoever
        // is signed in when this runs.
        val requestBody = JsonRequestBody.Builder()
            .put("addressId", addressId)
            .put("uid", LoginStorage.uid)
            .toRequestBody()
        return ApiServiceProvider.apiService.saveDeliveryAddress(requestBody)
    }

    suspend fun addAddress(addressItem: AddressAddItem): DataResponse<Any> {
        // countryName is always sent, with a null replaced by an empty string, while the other
        // leading fields are passed as they are.
        val builder = JsonRequestBody.Builder()
            .put("mobile", addressItem.mobile)
            .put("name", addressItem.name)
            .put("countryName", addressItem.countryName ?: "")
            .put("isDefault", addressItem.isDefault)
            .put("receiverAddress", addressItem.receiverAddress)
        // Optional fields are only sent when present
        addressItem.cityName?.let { builder.put("cityName", it) }
        addressItem.detailAddress?.let { builder.put("detailAddress", it) }
        addressItem.districtName?.let { builder.put("districtName", it) }
        addressItem.latitude?.let { builder.put("latitude", it) }
        addressItem.longitude?.let { builder.put("longitude", it) }
        addressItem.provinceName?.let { builder.put("provinceName", it) }
        addressItem.addressTag?.let { builder.put("addressTag", it) }
        // Keys for null optional fields are left out of the body entirely rather than sent with
        // null values.
        return ApiServiceProvider.apiService.addReceiverAddress(builder.toRequestBody())
    }
}
