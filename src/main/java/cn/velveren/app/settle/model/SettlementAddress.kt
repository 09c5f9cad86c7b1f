/*
 * Delivery address for settlement, parsed by Gson with renamed wire fields. Small helpers build
 * display text from it: a region line, a contact line and a localized label for the tag code.
 */
package cn.velveren.app.settle.model

import cn.velveren.app.R
import com.google.gson.annotations.SerializedName
import com.tencent.srmsdk.utils.CodeUtil

data class SettlementAddress(
        val addressId: Long,
        // 标签
        @SerializedName("addressTag")
        val tag: String,
        // 国家
        val countryName: String,
        // 市
        @SerializedName("cityName")
        val city: String,
        // 区
        @SerializedName("districtName")
        val district: String,
        // 省
        @SerializedName("provinceName")
        val province: String,
        // 详情地址
        @SerializedName("detailAddress")
        val address: String,
        // 手机号
        @SerializedName("phone")
        val phone: String,
        // 姓名
        @SerializedName("name")
        val name: String,
        // 纬度
        @SerializedName("latitude")
        val latitude: String,
        // 经度
        @SerializedName("longitude")
        val longitude: String
) {

    /**
     * Joins province, city and district with single spaces, so "Guangdong", "Shenzhen" and
     * "Nanshan" give "Guangdong Shenzhen Nanshan".
     */
    fun areaTxt() = "$province $city $district"

    /**
     * Name and phone joined by one space.
     */
    fun concat() = "$name $phone"

    /**
     * Maps tag code "0" to the home string resource, "1" to company and "2" to school. Any other
     * tag value gives a blank label rather than an error.
     */
    fun tagTxt(): String {
        return when (tag) {
            "0" -> CodeUtil.getStringFromResource(R.string.address_btn_home)
            "1" -> CodeUtil.getStringFromResource(R.string.address_btn_company)
            "2" -> CodeUtil.getStringFromResource(R.string.address_btn_school)
            else -> ""
        }
    }
}
