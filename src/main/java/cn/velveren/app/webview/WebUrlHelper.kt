package cn.velveren.app.webview

/**
 * Addresses of the member activity pages that the activity banners open.
 */
object WebUrlHelper {

    fun buildActivityUrl(activityId: String): String = "${WebUrls.getBaseUrl()}shop/member-activity?activityId=$activityId"

    fun activityUrl(activityId: String): String = buildActivityUrl(activityId)
}
