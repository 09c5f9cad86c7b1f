/*
 * Holds a user's profile as mutable fields that all have defaults, so an instance can be created
 * without arguments.
 */
package cn.velveren.app.login.model

/**
 * 用户信息
 */
class UserInfoModel {
    var isMember = 0
    var saasId = 0
    var sex = 0
    var birthday: String = ""

    var cityCode: String = ""
    var cityName: String = ""
    var countryCode: String = ""
    var countryName: String = ""

    var detailAddress: String = ""
    var districtCode: String = ""
    var districtName: String = ""
    var headUrl: String = ""
    var mobile: String = ""
    var nickname: String = ""
    var provinceCode: String = ""
    var provinceName: String = ""
    var uid: String = ""
    var userName: String = ""
    var idCardNo: String = ""
    /**
     * idType starts at 1, unlike the other integer fields, which start at 0.
     */
    var idType = 1
}
