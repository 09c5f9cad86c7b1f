/*
 * Nests an App and a Mini, each freshly constructed by default.
 */
package cn.velveren.app.login.model

data class DecorationUrl(
    var app: App = App(),
    var mini: Mini = Mini(),
)
