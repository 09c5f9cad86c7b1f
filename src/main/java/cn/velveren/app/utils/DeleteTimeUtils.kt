/*
 * Keeps a per-day stamp for account deletion in MMKV: resetDeleteTime writes the NO_SET sentinel,
 * saveDeleteTime stores today's stamp and isDeleteTimeExpired compares it with today.
 */
package cn.velveren.app.utils

import com.tencent.srmsdk.storage.MmkvStorage
import cn.velveren.app.login.session.LoginStorage
import java.util.Calendar

//重置 账号删除 时间记录
fun resetDeleteTime(){
    MmkvStorage.mmkv.encode("save_current_delete_time", "NO_SET")
}


//保存当前日期
fun saveDeleteTime(){
    val calendar = Calendar.getInstance()
    //获取系统的日期
    //年
    val year = calendar[Calendar.YEAR]
    //月
    val month = calendar[Calendar.MONTH]
    //日
    val day = calendar[Calendar.DAY_OF_MONTH]
    // Fields are joined without separators and Calendar.MONTH is zero-based, so year 2030, month
    // index 0 and day 5 store "203005".
    MmkvStorage.mmkv.encode("save_current_delete_time",""+year+month+day)
}

//判断当前日期是否过期了当初的删除日期
fun isDeleteTimeExpired():Boolean{
    val calendar = Calendar.getInstance()
    //获取系统的日期
    //年
    val year = calendar[Calendar.YEAR]
    //月
    val month = calendar[Calendar.MONTH]
    //日
    val day = calendar[Calendar.DAY_OF_MONTH]
    val saveTime = MmkvStorage.mmkv.decodeString("save_current_delete_time", "NO_SET")
    // Being logged out or having the sentinel stored also counts as expired, so the result is
    // false only on the saved day.
    return if (!LoginStorage.isLoggedIn() || saveTime == "NO_SET"||saveTime!=(""+year+month+day)){
        true
    } else {
        false
    }
}
