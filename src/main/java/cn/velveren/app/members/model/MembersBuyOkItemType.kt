/*
 * Gives each of the three item kinds a fixed integer value, 1 to 3.
 */
package cn.velveren.app.members.model

enum class MembersBuyOkItemType(val value: Int) {
    MEMBERS(1),
    ADVERTISING(2),
    GOODS(3)
}
