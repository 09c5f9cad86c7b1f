/*
 * Wraps one price of a goods item; showPrice returns it, or "" when empty.
 */
package cn.velveren.app.search.model

import android.text.TextUtils

data class PriceInfo(
    var price: String = "0", //价格
    var priceType: Int = 0,  //价格类型
    var priceTypeName: String = ""  //价格类型名称
) {
    fun showPrice(): String? {
        return if (TextUtils.isEmpty(price)) "" else price
    }
}
