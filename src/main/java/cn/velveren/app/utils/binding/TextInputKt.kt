/*
 * Input helpers. The store checks reject store type 8 only when LanguageUtil.isEnglish(). The
 * parsers turn null, empty or malformed strings into zero. The keyboard calls move focus on the
 * EditText before asking the input method to act.
 */
package cn.velveren.app.utils.binding

import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import cn.velveren.app.selectaddress.model.AddressRecommendStoreInfoItem
import cn.velveren.app.selectaddress.model.StoreRequestInfoModel
import cn.velveren.app.utils.LanguageUtil
import com.tencent.srmsdk.logutil.LogUtil

/** 英文环境下门店类型为 8 时不可用 */
fun StoreRequestInfoModel.isAllowedRequestStore(): Boolean {
    return !(LanguageUtil.isEnglish() && storeType == 8L)
}

/** 英文环境下门店类型为 8 时不可用 */
fun AddressRecommendStoreInfoItem.isAllowedItemStore(): Boolean {
    return !(LanguageUtil.isEnglish() && storeType == 8L)
}

/** 安全转换字符串为 Float，并捕获异常日志 */
fun String?.parseFloatOrZero(): Float {
    // Null and empty return 0 without logging. Only a non-empty string that toFloat rejects, such
    // as "1,5", is logged, to both Log and LogUtil.
    if (this.isNullOrEmpty()) return 0f
    return try {
        this.toFloat()
    } catch (e: Throwable) {
        Log.e("tryCatch", e.toString())
        LogUtil.e("字符串格式化成Float报错$e")
        0f
    }
}

/**
 * 安全转换字符串为 Long，并捕获异常日志
 *
 * @return 成功解析为 Long，若失败则返回 0
 */
fun String?.parseLongOrZero(): Long {
    // Decimals such as "12.5" and values beyond the Long range, such as "9223372036854775808",
    // throw here and return 0.
    if (this.isNullOrEmpty()) return 0L
    return try {
        this.toLong()
    } catch (e: Throwable) {
        Log.e("tryCatch", e.toString())
        LogUtil.e("字符串格式化成Long报错$e")
        0L
    }
}

/** 显示软键盘 */
fun showKeyboard(activity: Activity, editText: EditText) {
    // Focus is requested first so the input method has a focused view. SHOW_FORCED keeps the
    // keyboard open until it is hidden explicitly.
    editText.requestFocus()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
    if (imm is InputMethodManager) {
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED)
    }
}

/** 隐藏软键盘 */
fun hideKeyboard(activity: Activity, editText: EditText) {
    // Focus is cleared before hiding, using the same EditText's window token.
    editText.clearFocus()
    val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE)
    if (imm is InputMethodManager) {
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
    }
}
