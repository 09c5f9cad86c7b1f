/*
 * Formats a string that parses as a Long with priceFormat. Anything else, such as "12.5", is
 * logged and gives "0.00".
 */
package cn.velveren.app.utils.binding

import com.tencent.srmsdk.ext.priceFormat
import com.tencent.srmsdk.logutil.LogUtil

/** 格式化为价格字符串，解析失败时返回 0.00 */
fun String.formatPrice(): String = try {
    this.toLong().priceFormat()
} catch (e: Throwable) {
    LogUtil.e(e)
    "0.00"
}
