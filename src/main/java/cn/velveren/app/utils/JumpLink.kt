/*
 * 链接跳转：把链接模型转换成地址并交给 UrlSchemeDispatchManager 分发。A linkType of "external-h5" selects h5Link, and
 * any other type selects appLink. A null link opens nothing.
 */
package cn.velveren.app.utils

import android.content.Context
import cn.velveren.app.home.model.Link
import cn.velveren.app.login.model.AndroidJumpLink
import cn.velveren.app.manager.UrlSchemeDispatchManager

fun Link?.resolveLinkUrl(): String? = if ("external-h5" == (this?.linkType ?: "")) this?.h5Link else this?.appLink

fun AndroidJumpLink?.resolveAndroidJumpUrl(): String? {
    val linkType = this?.linkType ?: ""
    return if ("external-h5" == linkType) {
        this?.h5Link
    } else {
        this?.appLink
    }
}

fun openLink(context: Context?, link: Link?, landingType: String? = "") {
    if (link != null) {
        openUrl(context, link.resolveLinkUrl(), landingType)
    }
}

fun openAndroidJumpLink(context: Context?, link: AndroidJumpLink?, landingType: String? = ""){
    if (link != null) {
        openUrl(context, link.resolveAndroidJumpUrl(), landingType)
    }
}

fun openUrl(context: Context?, url: String?, landingType: String? = "") {
    val targetUrl = url ?: ""
    // A null url becomes an empty string. A non-empty landingType is appended directly with no
    // separator, so "a" and "b" dispatch "ab".
    UrlSchemeDispatchManager.dispatchUrl(context, if (landingType.isNullOrEmpty()) targetUrl else targetUrl + landingType)
}
