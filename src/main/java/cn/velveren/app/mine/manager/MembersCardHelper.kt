package cn.velveren.app.mine.manager

import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.mine.model.PersonalCenterData
import cn.velveren.app.mine.repository.PersonalCenterStorage

/**
 * The signed-in user's membership as the personal centre last stored it.
 */
object MembersCardHelper {

    /** The stored personal-centre data that the new-user guide draws from. */
    val animBuilderData: PersonalCenterData?
        get() = PersonalCenterStorage.getPersonalCenterData()

    fun getMemberInfo(): PersonalCenterData = PersonalCenterStorage.getPersonalCenterData()

    fun getMembersCardData(): MembersCardData = PersonalCenterStorage.getMembersCardData()
}
