/*
 * Builds the settlement screen's styled price text and its address request map. buildPriceText
 * joins several spans, each made by buildStyledText. buildAddressParams reads AddressManager's
 * current address and door data at call time, so its map reflects whichever address is selected at
 * that moment.
 */
package cn.velveren.app.settle.util

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import cn.velveren.app.R
import cn.velveren.app.selectaddress.AddressManager
import com.tencent.srmsdk.utils.DisplayUtil

/**
 * Null and empty both become "", so nullable fields can go straight into a map of non-null
 * Strings.
 */
fun String?.emptyToBlank(): String = if (this == null || isEmpty()) "" else this

/**
 * 拆分式价格文本样式
 * @param prefix 前缀
 * @param price 需要格式化的价格，如: 11.00
 * @param symbol 货币符号，默认为¥
 * @return 带样式的SpannableStringBuilder
 */
fun buildPriceText(context: Context, prefix: String, price: String, symbol: String = "¥"): SpannableStringBuilder {
    // Spans are appended in this order: prefix, symbol, integer part, then fraction. For "11.00",
    // the "11" gets size 20 and ".00" gets size 15, with the dot kept in the smaller part. A price
    // without a dot is styled whole at the default size 20.
    val spannableStringBuilder = SpannableStringBuilder()
    spannableStringBuilder.append(buildStyledText(context, prefix, 16))
    spannableStringBuilder.append(buildStyledText(context, symbol, 14))
    val separatorIndex = price.indexOf(".")
    if (separatorIndex == -1) {
        spannableStringBuilder.append(buildStyledText(context, price))
    } else {
        spannableStringBuilder.append(buildStyledText(context, price.substring(0, separatorIndex), 20))
        spannableStringBuilder.append(buildStyledText(context, price.substring(separatorIndex), 15))
    }
    return spannableStringBuilder
}

fun buildStyledText(context: Context, value: String, sp: Int = 20
, color: Int = R.color.color_222427
): SpannableString {
    val spannableString = SpannableString(value)
    // Both spans cover the whole string with INCLUSIVE_INCLUSIVE flags, so text inserted later at
    // either edge takes the same color and size.
    spannableString.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, color)), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    spannableString.setSpan(AbsoluteSizeSpan(DisplayUtil.dpToPx(sp)), 0, spannableString.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    return spannableString
}

internal fun buildAddressParams(): Map<String, String> {
    val address = AddressManager.getCurrentAddress()
    val doorData = AddressManager.getDoorData()
    // With storeId -1, or with no matching store, storeInfo is null and the city, district and
    // province codes are "". The names still come from the address.
    val storeInfo = if (address.storeId != -1L) {
        doorData.storeList.find { storeInfo ->
            storeInfo.storeId != null && storeInfo.storeId == address.storeId
        }
    } else null
    return mapOf(
        "addressTag" to address.addressTag.emptyToBlank(),
        "cityCode" to (storeInfo?.cityCode.emptyToBlank()),
        "cityName" to address.cityName.emptyToBlank(),
        "countryCode" to "",
        "countryName" to address.countryName.emptyToBlank(),
        "detailAddress" to address.detailAddress.emptyToBlank(),
        "districtCode" to (storeInfo?.districtCode.emptyToBlank()),
        "districtName" to address.districtName.emptyToBlank(),
        "latitude" to address.latitude.toString().emptyToBlank(),
        "longitude" to address.longitude.toString().emptyToBlank(),
        "provinceCode" to (storeInfo?.provinceCode.emptyToBlank()),
        "provinceName" to address.provinceName.emptyToBlank()
    )
}
