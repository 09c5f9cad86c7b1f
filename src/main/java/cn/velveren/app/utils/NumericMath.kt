package cn.velveren.app.utils

import android.text.TextUtils
import java.math.BigDecimal

internal object NumericMath {
    fun isNumeric(str: String): Boolean {
        // Also matches "", "-", "." and "1.2.3", which BigDecimal cannot parse.
        val regexStr = "^[-\\+]?[.\\d]*$"
        return regexStr.toRegex().matches(str)
    }

    fun divideRoundUp(v1: String, v2: String): String {
        return divideRoundUp(v1, v2, 0).toString()
    }

    fun divideRoundUpScale2(v1: String, v2: String): String {
        return divideRoundUp(v1, v2, 2).toString()
    }

    private fun divideRoundUp(v1: String, v2: String, scale: Int): BigDecimal {
        var v1NonNull = v1
        // Signs and decimal points fail isDigitsOnly, so "1.5" or "-3" becomes 0.
        if (TextUtils.isEmpty(v1NonNull) || !TextUtils.isDigitsOnly(v1NonNull)) {
            v1NonNull = "0"
        }
        // ROUND_UP rounds away from zero: "7"/"2" at scale 0 gives 4. divide throws if v2 is 0;
        // a quotient that does not terminate, e.g. 1/3, is rounded to the scale.
        return BigDecimal(v1NonNull).divide(BigDecimal(v2), scale, BigDecimal.ROUND_UP)
    }
}
