/*
 * Sends a redeem-code activation with identity, contact, address, coordinates and a ticket packed
 * into one JSON body. The country name comes from the logged-in user's info at call time rather
 * than from the constructor, and the optional referrer code is added only when present.
 */
package cn.velveren.app.members.viewmodel

import android.text.TextUtils
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody
import kotlinx.coroutines.CoroutineScope

/**
 * 激活兑换码。
 */
class RedeemCodeActivateRequest(
    private val cityName: String,// 城市名称
    private val detailAddress: String,// 详细地址
    private val districtName: String,// 区县名称
    private val firstName: String,// 名字
    private val idNo: String,// 证件号码
    private val idType: Int,// 证件类型
    private val lastName: String,// 姓氏
    private val mobile: String,// 手机号码
    private val provinceName: String,// 省份名称
    private val streetName: String,// 街道名称
    private val longitude: String,// 经度
    private val latitude: String,// 纬度
    private val ticket: String,
    private val recommendMemCode: String?// 推荐人code
) {


    /**
     * The chained builder becomes the with receiver so that one field can be added conditionally
     * before build; the result is an untyped DataResponse<Any>.
     */
    suspend fun CoroutineScope.invokeAsync(): DataResponse<Any> =
        with(
            JsonRequestBody.Builder().put("cityName", cityName)
                .put("detailAddress", detailAddress)
                .put("districtName", districtName)
                .put("firstName", firstName)
                .put("idNo", idNo)
                .put("idType", idType)
                .put("lastName", lastName)
                .put("mobile", mobile)
                .put("provinceName", provinceName)
                .put("streetName", streetName)
                .put("longitude", longitude)
                .put("latitude", latitude)
                .put("ticket", ticket)
                .put("countryName", LoginStorage.getUserInfo().countryName)
        ) {
            // TextUtils.isEmpty is true for both null and an empty string, so either case omits
            // the key and the !! below cannot throw.
            if (!TextUtils.isEmpty(recommendMemCode)) {
                put("recommendMemCode", recommendMemCode!!)
            }
            ApiServiceProvider.apiService.activateRedeemCode(build().toRequestBody())
        }

}
