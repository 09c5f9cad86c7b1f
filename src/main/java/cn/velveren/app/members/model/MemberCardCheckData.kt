/*
 * Mutable member card details; every field starts at zero or empty.
 */
package cn.velveren.app.members.model

class MemberCardCheckData {

    var joinTime: Long = 0
    var lastName: String = ""
    var firstName: String = ""
    var memCode:String =""
    var mobile:String =""
}
