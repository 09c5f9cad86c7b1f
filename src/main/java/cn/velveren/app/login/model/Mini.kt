/*
 * Pairs a Params value with a url string; both default to empty.
 */
package cn.velveren.app.login.model

data class Mini(
    var params: Params = Params(),
    var url: String = ""
)
