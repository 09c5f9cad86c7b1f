/*
 * Builds the membership purchase body from the buyer's name, ID, contact, address, coordinates and
 * renewal choice, then posts it through the shared API service. The app id and the logged-in
 * user's country are not constructor values. They are read from AppConfig and LoginStorage at the
 * moment launchRequest runs, so they reflect whatever those hold then.
 */
package cn.velveren.app.members.viewmodel

import android.text.TextUtils
import cn.velveren.app.base.network.DataResponse
import cn.velveren.app.config.AppConfig
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersBuyModel
import cn.velveren.app.network.ApiServiceProvider
import cn.velveren.app.utils.JsonRequestBody

/**
 * 购买会员请求类
 */
class BuyMemberRequest(
    private val cityName: String,        // 城市名称
    private val detailAddress: String,   // 详细地址
    private val districtName: String,    // 区县名称
    private val firstName: String,       // 名
    private val idNo: String,           // 证件号码
    private val idType: Int,            // 证件类型
    private val lastName: String,        // 姓
    private val memType: Int,           // 会员类型
    private val mobile: String,         // 手机号码
    private val provinceName: String,    // 省份名称
    private val streetName: String,      // 街道名称
    private val longitude: String,       // 经度
    private val latitude: String,        // 纬度
    private val autoRenewEnabled: Boolean, // 是否自动续费
    private val recommendMemCode: String?  // 推荐会员码
) {
    /**
     * 发起购买会员请求
     * @return DataResponse<MembersBuyModel> 包含购买结果的响应
     */
    suspend fun launchRequest(): DataResponse<MembersBuyModel> {
        // 构建请求体
        var builder = JsonRequestBody.Builder()
                .put2("cityName", cityName)
                .put2("detailAddress", detailAddress)
                .put2("districtName", districtName)
                .put2("firstName", firstName)
                .put2("idNo", idNo)
                .put2("idType", idType)
                .put2("lastName", lastName)
                .put2("memType", memType)
                .put2("mobile", mobile)
                .put2("provinceName", provinceName)
                .put2("streetName", streetName)
                .put2("appId", AppConfig.appId)
                .put2("longitude", longitude)
                .put2("latitude", latitude)
                .put2("countryName", LoginStorage.userInfo.countryName)
                .put2("autoRenewEnabled", autoRenewEnabled)
        // 添加推荐会员码（如果存在）
        if (!TextUtils.isEmpty(recommendMemCode))
            // The referral code is sent only when it is neither null nor an empty string.
            // TextUtils.isEmpty is true in both cases, so the !! cannot throw here. A missing code
            // leaves the key out of the body entirely rather than sending an empty value.
            builder.put2("recommendMemCode", recommendMemCode!!)
        // The conditional put happens before build, so the optional key is included in the body
        // that is sent.
        val request = builder.build().toRequestBody()
        // Returns the wrapped purchase result as received. Exceptions from the call are not caught
        // here and reach the caller.
        return ApiServiceProvider.apiService.buyMembership(request)
    }
}
