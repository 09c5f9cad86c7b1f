/*
 * Converts dp and sp sizes to pixels with TypedValue.applyDimension and the display metrics of
 * Utils.application.
 */
package com.tencent.srmsdk.utils

import android.util.TypedValue

object DisplayUtil {

@JvmStatic
fun dpToPx(dp: Float): Float{
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, Utils.application.resources.displayMetrics)
}

@JvmStatic
fun dpToPx(dp: Int): Int {
    // toInt truncates, so 1.5 dp at density 1.5 gives 2.25 px, returned as 2.
    return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Utils.application.resources.displayMetrics).toInt()
}

@JvmStatic
fun spToPx(sp: Float): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_SP,
        sp,
        Utils.application.resources.displayMetrics
    )
}
}
