/*
 * Plain holder for a member's card type, contact, ID document, purchase and validity dates and
 * card number, with every field mutable and defaulted so it can be built empty and filled later.
 */
package cn.velveren.app.members.model

data class MembersInfoData(
    var membersType: Int = -1,              // 会员卡类型
    var name: String = "",          // 联系人
    var phone: String = "",        // 联系电话
    var contactAddress: String = "",      // 联系地址
    var detailedAddress: String = "",     // 详细地址
    var idType: String = "",        // 证件类型
    var idCode: String = "",        // 证件号码
    var header: String = "",
    var buyTime : String = "",      //购买日期
    var effectiveTime : String = "", //有效期
    var cardCode: String = "",  //会员卡编号
    var isLate : Int = 0
)
