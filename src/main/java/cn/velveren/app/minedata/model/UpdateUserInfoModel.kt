/*
 * Holds an avatar address and nickname, both defaulting to empty strings.
 */
package cn.velveren.app.minedata.model

class UpdateUserInfoModel {
    //头像地址
    var headUrl: String = ""
    //昵称
    var nickname: String = ""
}
