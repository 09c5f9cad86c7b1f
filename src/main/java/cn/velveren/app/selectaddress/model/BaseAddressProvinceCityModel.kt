/*
 * Holds one node of a province/city tree, with its name, code, initial and nested children, plus
 * an index letter for grouping.
 */
package cn.velveren.app.selectaddress.model

import android.text.TextUtils

import java.util.Locale
import java.util.regex.Pattern

data class BaseAddressProvinceCityModel(
    var name: String? = "",
    var code: String? = "",
    var initial: String? = "",
    var children: List<BaseAddressProvinceCityModel>? = ArrayList(),
    var oldPosition: Int = 0
) {
    /**
     * Returns "#" unless initial is exactly one ASCII letter. For example, "b" gives "B", while
     * "bj" or null gives "#".
     */
    fun getFirstLetters(): String {
        var text = "#"
        if (!TextUtils.isEmpty(initial) && Pattern.compile("[a-zA-Z]").matcher(initial!!).matches()) {
            text = initial!!.uppercase(Locale.getDefault())
        }
        return text
    }
}
