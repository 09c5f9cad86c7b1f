/*
 * Wraps a required, non-null list of Cookie key and value pairs.
 */
package cn.velveren.app.login.model

data class CookieData(
    var cookie: List<Cookie>
)
