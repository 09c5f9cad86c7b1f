/*
 * Groups a session token with a temporary secret id and key.
 */
package cn.velveren.app.minedata.model

data class Credentials(
    var sessionToken: String,
    var tmpSecretId: String,
    var tmpSecretKey: String
)
