/*
 * Stores personal-center data and help-center phone data as Gson JSON strings in MMKV under two
 * fixed keys. When the stored string is missing or empty, reads return a newly built default
 * object instead of null. Saving personal-center data can also update the logged-in user's member
 * flag through LoginStorage. The membership card is kept inside the personal-center JSON, so
 * saving a card is a read-modify-write of the whole object.
 */
package cn.velveren.app.mine.repository

import android.text.TextUtils
import cn.velveren.app.help.model.HelpCenterPhone
import cn.velveren.app.login.session.LoginStorage
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.mine.model.PersonalCenterData
import com.google.gson.Gson
import com.tencent.srmsdk.storage.MmkvStorage

object PersonalCenterStorage {

  private const val PERSONAL_CENTER_DATA = "personal_center_data"
  private const val PERSONAL_SERVICE_DATA = "personal_service_data"

  fun savePersonalCenterData(personalCenterData: PersonalCenterData?) {
    // A null argument leaves the stored value unchanged.
    personalCenterData ?: return
    val str = Gson().toJson(personalCenterData)
    MmkvStorage.mmkv.encode(PERSONAL_CENTER_DATA, str)
    //非会员,绑定会员卡后,更新登陆会员状态
    val user = LoginStorage.getUserInfo()
    // Promotes only, never demotes: with isMember 0 and bindMemCard true, isMember becomes 1 and
    // the user is saved again; if isMember is already 1, nothing is written.
    if (user.isMember == 0 && personalCenterData.bindMemCard) {
      user.isMember = 1
      LoginStorage.saveUserInfo(user)
    }
  }

  fun getPersonalCenterData(): PersonalCenterData {
    val str = MmkvStorage.mmkv.getString(PERSONAL_CENTER_DATA, "")
    // An empty string also covers the cleared state, because clearPersonalCenterData writes ""
    // instead of removing the key.
    return if (TextUtils.isEmpty(str)) PersonalCenterData() else Gson().fromJson(str,
        PersonalCenterData::class.java)
  }

  fun getPersonalCenterJson(): String? {
    return MmkvStorage.mmkv.getString(PERSONAL_CENTER_DATA, "")
  }

  fun saveMembersCardData(memInfo: MembersCardData?) {
    memInfo ?: return
    // Loads the stored object (or a default one), replaces only memInfo, and saves through
    // savePersonalCenterData, so the member-flag check also runs.
    val personalCenterData = getPersonalCenterData()
    personalCenterData.memInfo = memInfo
    savePersonalCenterData(personalCenterData)
  }

  fun getMembersCardData(): MembersCardData {
    return getPersonalCenterData().memInfo
  }

  fun clearPersonalCenterData() {
    MmkvStorage.mmkv.getString(PERSONAL_CENTER_DATA, "")
    // Overwrites the key with "", which getPersonalCenterData then reads as no data.
    MmkvStorage.mmkv.encode(PERSONAL_CENTER_DATA, "")
  }

  /*个人服务*/
  fun saveHelpCenterPhone(helpCenterPhone: HelpCenterPhone?) {
    helpCenterPhone ?: return
    val str = Gson().toJson(helpCenterPhone)
    MmkvStorage.mmkv.encode(PERSONAL_SERVICE_DATA, str)
  }

  fun getHelpCenterPhone(): HelpCenterPhone {
    val str = MmkvStorage.mmkv.getString(PERSONAL_SERVICE_DATA, "")
    return if (TextUtils.isEmpty(str)) HelpCenterPhone() else Gson().fromJson(str,
        HelpCenterPhone::class.java)
  }
}
