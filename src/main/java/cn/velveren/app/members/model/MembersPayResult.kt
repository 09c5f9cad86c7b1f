/*
 * Payment outcome with order number, status (-1 until set), description and card data.
 */
package cn.velveren.app.members.model

class MembersPayResult {
    var orderNo: String = ""
    var status: Int = -1
    var statusDesc: String = ""
    var memInfo: MembersCardData = MembersCardData()
}
