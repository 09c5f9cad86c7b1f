/*
 * Routes users to the renewal screen that matches their membership type and keeps member card and
 * member code data locally. Card data goes through PersonalCenterStorage. Code data is stored here
 * as a Gson JSON string in MMKV, under one fixed key shared by the save and load methods.
 */
package cn.velveren.app.members.repository

import android.content.Context
import android.text.TextUtils
import cn.velveren.app.members.MembersExcellenceRenewalActivity
import cn.velveren.app.members.MembersOrdinaryRenewalActivity
import cn.velveren.app.members.model.MembersCardData
import cn.velveren.app.members.model.MembersCodeDataInfo
import cn.velveren.app.mine.repository.PersonalCenterStorage
import com.google.gson.Gson
import com.tencent.srmsdk.storage.MmkvStorage

object MembersRenewalManager {

    /**
     * 启动续费页
     */
    fun openRenewal(context: Context) {
        val infoData = PersonalCenterStorage.getPersonalCenterData()
        // Type 2 opens the excellence page and type 1 opens the ordinary page with argument 1; any
        // other type does nothing.
        if (infoData.memInfo.memType == 2) {
            MembersExcellenceRenewalActivity.start(context)
        } else if (infoData.memInfo.memType == 1) {
            MembersOrdinaryRenewalActivity.start(context, 1)
        }
    }

    /**
     * 保存会员卡信息
     */
    fun saveCardData(data: MembersCardData?) {
        // A null argument is ignored and leaves previously saved card data in place.
        if (data == null) {
            return
        }
        PersonalCenterStorage.saveMembersCardData(data)
    }

    /**
     * 获取会员卡信息
     */
    fun getCardData(): MembersCardData? {
        return PersonalCenterStorage.getMembersCardData()
    }

    /**
     * 保存会员码信息
     */
    fun saveCodeData(data: MembersCodeDataInfo?) {
        // A null argument is ignored and leaves previously saved code data in place.
        if (data == null) {
            return
        }
        val gson = Gson()
        val json = gson.toJson(data)
        MmkvStorage.mmkv.encode("members_code_data", json)
    }

    /**
     * 获取会员码信息
     */
    fun getCodeData(): MembersCodeDataInfo {
        val gson = Gson()
        val json = MmkvStorage.mmkv.getString("members_code_data", "")
        // A missing or empty entry yields a default-constructed object rather than null. A stored
        // string that Gson cannot parse makes fromJson throw.
        if (TextUtils.isEmpty(json)) {
            return MembersCodeDataInfo()
        }
        return gson.fromJson(json, MembersCodeDataInfo::class.java)
    }
}
