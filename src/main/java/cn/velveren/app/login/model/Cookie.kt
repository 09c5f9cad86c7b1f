/*
 * Holds one key and value pair; both are required, non-null strings.
 */
package cn.velveren.app.login.model

data class Cookie(
    var key: String,
    var value: String
)
