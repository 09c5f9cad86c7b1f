/*
 * Pairs a city name with its pinyin and initial, and derives the index section the city is listed
 * under.
 */
package cn.velveren.app.selectaddress.model

import android.text.TextUtils
import java.util.regex.Pattern

data class AddressCityItem(
    var name: String,               // 显示的数据
    var namePinyin: String,              // 数据汉语拼音
    var cityInitial: String = "#",     // 首字母
    val provinceName: String = ""
) {
    /**
     * An empty pinyin gives "#". An initial that is exactly one Latin letter is upper-cased, so
     * "b" gives "B". The initial "当" returns the pinyin itself, and anything else gives "#".
     */
    fun getSection(): String {
        return if (TextUtils.isEmpty(namePinyin)) {
            "#"
        } else {
            val pattern = Pattern.compile("[a-zA-Z]")
            if (pattern.matcher(cityInitial).matches()) {
                cityInitial.toUpperCase()
            } else {
                if (TextUtils.equals(cityInitial, "当")) {
                    namePinyin
                } else {
                    "#"
                }
            }
        }
    }
}
