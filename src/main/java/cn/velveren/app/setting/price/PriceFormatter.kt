package cn.velveren.app.setting.price

import android.util.Log
import cn.velveren.app.model.GoodsItem
import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.DecimalFormat

/**
 * Converts price strings given in fen into yuan text with two decimals, with or without thousands
 * separators, and delegates product prices to a shared extension. Both converters accept only
 * strings that pass isDigits, and they return "0.00" for anything else or for any thrown error.
 */
object PriceFormatter {
    // 将价格中的分换算为元,四舍五入
    fun formatPrice(price: String): String {
        return try {
            // Empty input passes isDigits, but toLong then throws, so it ends in the catch and
            // yields "0.00"; so do digit strings too long for a Long.
            if (isDigits(price)) {
                val bigPrice = BigDecimal.valueOf(price.toLong())
                // Whole fen divided by 100 at scale 2 is exact, so "12345" gives "123.45" and "5"
                // gives "0.05".
                bigPrice.divide(BigDecimal(100), 2, RoundingMode.HALF_UP).toString()
            } else {
                "0.00"
            }
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
            LogUtil.d(e.message?:"",e)
            "0.00"
        }
    }
    // 将价格中的分换算为元,四舍五入并返回字符串且加入数字千分符
    fun formatPriceWithComma(price: String): String {
        return try {
            if (isDigits(price)) {
                val bigPrice = BigDecimal.valueOf(price.toLong())
                // The pattern adds grouping and keeps two decimals, so "1234567" gives
                // "12,345.67".
                DecimalFormat("#,##0.00").format(
                    bigPrice.divide(BigDecimal(100), 2, RoundingMode.HALF_UP)
                )
            } else {
                "0.00"
            }
        } catch (e: Throwable) {
            Log.e("tryCatch", e.toString())
            LogUtil.d(e.message?:"",e)
            "0.00"
        }
    }

    fun formatProductPrice(item: GoodsItem): String {
        return item.getProductPrice().priceFormat()
    }

    /**
     * Checks each character with Character.isDigit, so a sign, a decimal point or a space makes it
     * false; an empty string returns true.
     */
    fun isDigits(str: String) : Boolean{
        val length: Int = str.length
        if (length > 0) {
            var i = 0
            while (true) {
                val n: Int = i + 1
                val c: Char = str[i]
                System.out.println(c)
                if (!Character.isDigit(str[i])) return false
                // Returns true only after the last index has been checked.
                if (n >= length) return true
                i = n
            }
        }
        return true
    }
}
